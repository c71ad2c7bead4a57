package subscriptions;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The subscriptions that live as long as the process, kept in one bag.
 */
public final class AppSubscriptions {
    /**
     * Never cleared here. After dispose(), anything added to it is disposed at once.
     */
    public static final CompositeDisposable disposables = new CompositeDisposable();

    private AppSubscriptions() {
    }
}
