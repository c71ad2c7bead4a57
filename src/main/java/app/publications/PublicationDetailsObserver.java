package app.publications;

import androidx.lifecycle.MutableLiveData;

import app.payment2.ControllerLifecycleOwner;

/** The details screen's observers of its view model's states (see DetailsStateObserver). */
public final class PublicationDetailsObserver {
    /**
     * Not instantiable: the class only has a static method.
     */
    private PublicationDetailsObserver() {
    }

    /** Observes the live data with the observer of that kind while the screen's view is shown. */
    public static void observe(PublicationDetailsController controller, int kind, MutableLiveData<?> liveData, ControllerLifecycleOwner owner) {
        ObservationUtils.observeState(controller, kind, liveData, owner);
    }
}
