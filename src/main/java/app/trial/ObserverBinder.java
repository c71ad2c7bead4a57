package app.trial;

import events.ServiceChangeEvent;
import events.TrialEvent;
import io.reactivex.functions.Consumer;

/**
 * The presenter's event handlers, by kind: 0 the service in use changed (its status is checked
 * again, without offering the trial), 1 the trial started (the presenter is done), 2 the status
 * check failed (the network error is shown).
 */
public final class ObserverBinder implements Consumer<Object> {
    public final TrialPresenter presenter;
    public final int kind;

    public ObserverBinder(TrialPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 0:
                // The status is checked only while the activity lives; false means the trial is
                // not offered again.
                if (value instanceof ServiceChangeEvent && !presenter.activity.isFinishing()) {
                    presenter.checkSubscription(false);
                }
                return;
            case 1:
                // Values of any other type are ignored.
                if (value instanceof TrialEvent) {
                    presenter.finished();
                }
                return;
            // Any kind other than 0 or 1 shows the network error, whatever the value is.
            default:
                if (!presenter.activity.isFinishing()) {
                    presenter.showNetworkError();
                }
        }
    }
}
