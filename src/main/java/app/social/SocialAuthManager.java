package app.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.email.EmailProvider;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

/**
 * The sign-in providers the sign-in screen offers, and the one the user picked last. The app signs
 * in with the account's e-mail and password; providers that sign in through an outside service are
 * added with add() by the module that brings that service.
 */
public class SocialAuthManager {
    public final Context context;
    /**
     * Guarded by this. The e-mail provider always comes first; added providers follow in the order
     * add() was called.
     */
    private final List<SocialAuthProvider> providers = new ArrayList<>();
    private SocialAuthProvider current;
    /**
     * Held weakly so the manager does not keep a closed activity alive.
     */
    private WeakReference<Activity> activity;

    public SocialAuthManager(Context context) {
        this.context = context;
        providers.add(new EmailProvider(context));
    }

    /**
     * Duplicates are not checked. A provider added twice is offered twice, and findProvider
     * returns the first.
     */
    public synchronized void add(SocialAuthProvider provider) {
        providers.add(provider);
    }

    public Single<List<SocialAuthProvider>> loadProviders() {
        // The copy is taken when subscribed, not when called, so later add() calls still count
        // until then.
        return Single.fromCallable(new Callable<List<SocialAuthProvider>>() {
            @Override
            public List<SocialAuthProvider> call() {
                synchronized (SocialAuthManager.this) {
                    // A copy, so callers can iterate while add() changes the list.
                    return new ArrayList<>(providers);
                }
            }
        });
    }

    /** The provider with that id; fails with NoSuchElementException for an unknown one. */
    public Single<SocialAuthProvider> findProvider(final String id) {
        return Single.fromCallable(new Callable<SocialAuthProvider>() {
            @Override
            public SocialAuthProvider call() {
                synchronized (SocialAuthManager.this) {
                    for (SocialAuthProvider provider : providers) {
                        // The first match wins. A null id matches no provider whose id is set.
                        if (provider.id.equals(id)) {
                            // Finding a provider also makes it current, so currentProvider()
                            // returns it afterwards.
                            current = provider;
                            return provider;
                        }
                    }
                }
                // Thrown inside the callable, so it reaches the subscriber as an error, not the
                // caller of findProvider.
                throw new java.util.NoSuchElementException("No sign-in provider " + id);
            }
        });
    }

    public synchronized void setCurrent(SocialAuthProvider provider) {
        current = provider;
    }

    /** The sign-in with that provider was given up; it is no longer the current one. */
    public synchronized void cancel(String providerId) {
        // A null providerId clears whatever is current. Otherwise only a matching id clears it, so
        // a late cancel from an earlier provider keeps a newer pick.
        if (current != null && (providerId == null || current.id.equals(providerId))) {
            current = null;
        }
    }

    /** The activity that providers start their own screens from, while the sign-in screen is shown. */
    public void attachActivity(Activity activity) {
        // Replaces any earlier activity. getActivity() returns null once that activity has been
        // collected.
        this.activity = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return activity == null ? null : activity.get();
    }

    /** The provider the user picked last; fails when none was picked. */
    public Single<SocialAuthProvider> currentProvider() {
        return Single.fromCallable(new Callable<SocialAuthProvider>() {
            @Override
            public SocialAuthProvider call() {
                synchronized (SocialAuthManager.this) {
                    if (current == null) {
                        // Delivered as the Single's error.
                        throw new IllegalStateException("No sign-in provider picked");
                    }
                    return current;
                }
            }
        });
    }

    /** Hands an activity result to the providers; nothing stays running, so the disposable is done. */
    public Disposable handleActivityResult(int requestCode, int resultCode, Intent data) {
        List<SocialAuthProvider> snapshot;
        // Providers run outside the lock, on a copy, so their code never holds it.
        synchronized (this) {
            snapshot = new ArrayList<>(providers);
        }
        for (SocialAuthProvider provider : snapshot) {
            // The first provider that claims the result stops the loop; later providers never see
            // it.
            if (provider.handleActivityResult(requestCode, resultCode, data)) {
                break;
            }
        }
        // All work ran above, so the Disposable comes back already disposed.
        return Disposables.disposed();
    }
}
