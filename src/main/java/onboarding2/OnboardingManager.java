package onboarding2;

import bm.m_2;

import bus.EventBus;

import com.evsanor.pressreader.android.core.Service;

import config.NetworkManager;

import app.di.AppServices;

import events.LoginEvent;

import nm.l_2;

import om.h_2;
import om.j_2;

import app.util.Cache;

import app.library.view.CallbackDispatcher;

public final class OnboardingManager {
    /**
     * NONE is always null; the live object is held in instance.
     */
    public static final OnboardingManager NONE = null;
    public static OnboardingManager instance = new OnboardingManager();
    public final dl.a_2 disposables = new dl.a_2();
    public l_2<? super Boolean, m_2> completionListener;

    public static final class IgnoreResult extends j_2 implements l_2 {
        public static final IgnoreResult INSTANCE = new IgnoreResult();

        public IgnoreResult() {
            super(1);
        }

        public Object invoke(Object obj) {
            ((Boolean) obj).booleanValue();
            return m_2.a;
        }
    }

    public OnboardingManager() {
        // Starts with a listener that ignores its result, so invoke is never called on a null
        // listener.
        this.completionListener = IgnoreResult.INSTANCE;
        this.disposables.a(EventBus.instance.on(LoginEvent.class).k(cl.a_2.a()).n(new CallbackDispatcher(this)));
    }

    public final void finishOnboarding(boolean cancelled) {
        OnboardingStatus status;
        // An already passed onboarding counts as COMPLETED even when cancelled is true.
        if (AppServices.getInstance().getNetworkManager().isOnboardingPassed()) {
            status = OnboardingStatus.COMPLETED;
        } else if (cancelled) {
            status = OnboardingStatus.CANCELLED_OR_ABORTED;
        } else {
            status = OnboardingStatus.UNKNOWN;
        }
        // UNKNOWN is never written to the cache; only COMPLETED or CANCELLED_OR_ABORTED are saved.
        if (status != OnboardingStatus.UNKNOWN) {
            this.disposables.a(Cache.setStatus(new Cache(27), status, null, 2).x());
        }
        // The listener is told only on cancel; a normal finish does not notify it here.
        if (cancelled) {
            this.completionListener.invoke(Boolean.valueOf(cancelled));
        }
    }

    public final void handleStatus(OnboardingStatus status) {
        if (status == OnboardingStatus.COMPLETED) {
            AppServices.getInstance().getNetworkManager().completeOnboarding();
        } else {
            NetworkManager networkManager = AppServices.getInstance().getNetworkManager();
            networkManager.resetOnboarding();
            // The passed flag is also cleared in preferences so the reset persists across
            // restarts.
            networkManager.preferences.edit().putBoolean("is_onboarding_passed", false).apply();
            networkManager.notifyOnboardingChanged();
        }
        // The listener receives true only for CANCELLED_OR_ABORTED; every other non-completed
        // status sends false.
        this.completionListener.invoke(Boolean.valueOf(status == OnboardingStatus.CANCELLED_OR_ABORTED));
    }

    public final void fetchStatus(Service service, dl.a_2 disposable, l_2<? super OnboardingStatus, m_2> completion) {
        h_2.e(disposable, "disposable");
        h_2.e(completion, "completion");
        if (service != null) {
            // Errors go to a shared handler, so on failure completion is never called.
            disposable.a(Cache.getStatus(new Cache(27), (Service) null, null, 3).s(cl.a_2.a()).A(new CompletionConsumer(completion, 0), gl.a_2.e));
        } else {
            // Without a service, UNKNOWN is reported at once with no cache read.
            completion.invoke(OnboardingStatus.UNKNOWN);
        }
    }
}
