package app.order;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryEvents;

import app.events.ReleasableListener;
import app.ui.BaseActivity;
import bus.EventBus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * Ties the order screen's view model to the activity it shows on, while it is resumed: the
 * order runs over this activity, and library changes (an ordered issue arriving) refresh the
 * status. Released when the activity pauses.
 */
public final class ActivityListener implements ReleasableListener {
    public final OemOrderViewModel model;
    public final BaseActivity activity;
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    public ActivityListener(final OemOrderViewModel model, BaseActivity activity) {
        this.model = model;
        this.activity = activity;
        // Both library events share this consumer, which only refreshes the order status.
        Consumer<Object> refresh = new Consumer<Object>() {
            @Override
            public void accept(Object event) {
                model.refreshStatus();
            }
        };
        // Delivered on the main thread, so the status subjects emit where the screen draws.
        subscriptions.add(EventBus.instance.listen(MyLibraryEvents.UpdateEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(refresh));
        subscriptions.add(EventBus.instance.listen(MyLibraryEvents.Changed.class).observeOn(AndroidSchedulers.mainThread()).subscribe(refresh));
    }

    @Override
    public void release() {
        // After this, no library event reaches the model.
        subscriptions.clear();
    }
}
