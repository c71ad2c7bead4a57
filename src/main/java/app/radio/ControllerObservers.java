package app.radio;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

/**
 * Binds a view model value of the Listen screen to the ControllerObserver of its kind.
 */
public final class ControllerObservers {
    private ControllerObservers() {
    }

    /**
     * The unchecked cast lets one ControllerObserver observe live data of any value type.
     */
    @SuppressWarnings("unchecked")
    public static void observe(RadioViewController controller, int kind, LiveData<?> data, LifecycleOwner owner) {
        ((LiveData<Object>) data).observe(owner, new ControllerObserver(controller, kind));
    }
}
