/*
 * Tracks the outcome of onboarding and reports it to one completion listener. finishOnboarding
 * derives a status from the network manager's onboarding flag and the cancelled flag, and stores
 * any known status in the cache. handleStatus applies a status back to the network manager, and
 * fetchStatus reads the stored status. The shared manager is created during class initialization
 * and subscribes to login events at once, passing them to CallbackDispatcher on the main thread.
 */
package onboarding2;

import kotlin.Unit;

import bus.EventBus;

import com.evsanor.pressreader.android.core.Service;

import config.NetworkManager;

import app.di.AppServices;

import events.LoginEvent;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.util.Cache;

import app.library.view.CallbackDispatcher;

public final class OnboardingManager {
    public static final OnboardingManager NONE = null;
    public static OnboardingManager instance = new OnboardingManager();
    /** The one manager, under the name the onboarding screens use. */
    public static final OnboardingManager INSTANCE = instance;
    /** The manager the onboarding screens report to while onboarding runs. */
    public static OnboardingManager delegate = instance;
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * finishOnboarding calls this only with true; handleStatus calls it with whether the status is
     * CANCELLED_OR_ABORTED.
     */
    public Function1<? super Boolean, Unit> completionListener;

    /**
     * The default listener: it unboxes the value, which throws on null, and otherwise ignores it.
     */
    public static final class IgnoreResult extends Lambda implements Function1 {
        public static final IgnoreResult INSTANCE = new IgnoreResult();

        public IgnoreResult() {
            super(1);
        }

        public Object invoke(Object obj) {
            ((Boolean) obj).booleanValue();
            return Unit.INSTANCE;
        }
    }

    public OnboardingManager() {
        this.completionListener = IgnoreResult.INSTANCE;
        // The login-event subscription is added to disposables and handled on the main thread.
        this.disposables.add(EventBus.instance.on(LoginEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new CallbackDispatcher(this)));
    }

    /**
     * Example: onboarding already passed gives COMPLETED whatever the flag. Not passed and
     * cancelled gives CANCELLED_OR_ABORTED. Not passed and not cancelled gives UNKNOWN, which is
     * not stored and leaves the listener uncalled.
     */
    public final void finishOnboarding(boolean cancelled) {
        OnboardingStatus status;
        if (AppServices.getInstance().getNetworkManager().isOnboardingPassed()) {
            status = OnboardingStatus.COMPLETED;
        } else if (cancelled) {
            status = OnboardingStatus.CANCELLED_OR_ABORTED;
        } else {
            status = OnboardingStatus.UNKNOWN;
        }
        if (status != OnboardingStatus.UNKNOWN) {
            this.disposables.add(Cache.setStatus(new Cache(27), status, null, 2).subscribe());
        }
        if (cancelled) {
            this.completionListener.invoke(Boolean.valueOf(cancelled));
        }
    }

    /**
     * Any status other than COMPLETED resets onboarding. Besides calling resetOnboarding, it
     * writes is_onboarding_passed false straight to the preferences and then notifies of the
     * change.
     */
    public final void handleStatus(OnboardingStatus status) {
        if (status == OnboardingStatus.COMPLETED) {
            AppServices.getInstance().getNetworkManager().completeOnboarding();
        } else {
            NetworkManager networkManager = AppServices.getInstance().getNetworkManager();
            networkManager.resetOnboarding();
            networkManager.preferences.edit().putBoolean("is_onboarding_passed", false).apply();
            networkManager.notifyOnboardingChanged();
        }
        this.completionListener.invoke(Boolean.valueOf(status == OnboardingStatus.CANCELLED_OR_ABORTED));
    }

    public final void fetchStatus(Service service, io.reactivex.disposables.CompositeDisposable disposable, Function1<? super OnboardingStatus, Unit> completion) {
        Intrinsics.checkNotNullParameter(disposable, "disposable");
        Intrinsics.checkNotNullParameter(completion, "completion");
        // With no service, the callback gets UNKNOWN at once and synchronously. Otherwise the
        // stored status arrives on the main thread through a CompletionConsumer of kind 0, and an
        // error goes to the global Rx error handler; the service is only checked for null here.
        if (service != null) {
            disposable.add(Cache.getStatus(new Cache(27), (Service) null, null, 3).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new CompletionConsumer(completion, 0), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING));
        } else {
            completion.invoke(OnboardingStatus.UNKNOWN);
        }
    }
}
