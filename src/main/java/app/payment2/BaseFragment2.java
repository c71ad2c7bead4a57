package app.payment2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;

import java.util.List;

import app.di.AppServices;
import app.navigation.ConductorActivity;
import app.ui.BaseActivity;
import io.reactivex.disposables.CompositeDisposable;
import navigation.PageController;

/**
 * Base of the app's Conductor screens: view lifecycle and view models for LiveData, a
 * subscription bag cleared with the view, progress and error dialogs, routers of the host
 * activity, and finishing with a result handed back to the screen that opened this one.
 */
public abstract class BaseFragment2 extends Controller implements ViewModelStoreOwner, LifecycleOwner {
    /** Argument key of the request code that finish(int, Intent) reports back. */
    public static final String ARG_REQUEST_CODE = "requestCode";

    /**
     * Cleared, not disposed, with each view, so the same bag serves the next view; disposed only
     * when the screen is destroyed.
     */
    private final CompositeDisposable subscription = new CompositeDisposable();
    private final ViewModelStore viewModelStore = new ViewModelStore();
    /** The screen's own lifecycle: created while it exists, resumed while attached. */
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private final ViewLifecycleOwner<BaseFragment2> viewLifecycleOwner;
    private ProgressDialog progressDialog;
    private boolean finishing;

    public BaseFragment2() {
        super();
        viewLifecycleOwner = new ViewLifecycleOwner<BaseFragment2>(this);
        addLifecycleListener(new CleanupListener());
        // Both constructors set the same state: view lifecycle, cleanup listener, and a lifecycle
        // that is CREATED from the start.
        lifecycle.setCurrentState(Lifecycle.State.CREATED);
    }

    public BaseFragment2(Bundle args) {
        super(args);
        viewLifecycleOwner = new ViewLifecycleOwner<BaseFragment2>(this);
        addLifecycleListener(new CleanupListener());
        lifecycle.setCurrentState(Lifecycle.State.CREATED);
    }

    /** Title of the screen, for toolbars and analytics; null when the screen has none. */
    public String getTitle() {
        return null;
    }

    /** Subscriptions bound to the current view; cleared when the view is destroyed. */
    public CompositeDisposable getSubscription() {
        return subscription;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }

    /** Lifecycle of the current view: RESUMED while attached, DESTROYED once the view goes. */
    public ViewLifecycleOwner<BaseFragment2> getViewLifecycleOwner() {
        return viewLifecycleOwner;
    }

    public String getString(int resId) {
        return getResources().getString(resId);
    }

    public String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public BaseActivity getActivityAsBase() {
        Activity activity = getActivity();
        return activity instanceof BaseActivity ? (BaseActivity) activity : null;
    }

    public ConductorActivity getActivityAsMain() {
        Activity activity = getActivity();
        return activity instanceof ConductorActivity ? (ConductorActivity) activity : null;
    }

    /** The router for dialog pages shown above the main screens; this screen's router outside the main activity. */
    public Router getDialogRouter() {
        ConductorActivity main = getActivityAsMain();
        return main != null && main.getDialogRouter() != null ? main.getDialogRouter() : getRouter();
    }

    /** The activity's main router; this screen's router outside the main activity. */
    public Router getMainRouter() {
        ConductorActivity main = getActivityAsMain();
        return main != null && main.mainRouter() != null ? main.mainRouter() : getRouter();
    }

    /** The app's navigation bar, which the screen of a tab selects its button in. */
    public navigation.NavigationController getNavController() {
        return AppServices.getInstance().getNavigation();
    }

    /** The app's navigation, which opens the screens. */
    public PageController getPageController() {
        return AppServices.getInstance().pageController;
    }

    /** A signed-in account is behind the service in use. */
    public boolean isSignedIn() {
        com.evsanor.pressreader.android.core.Service service = app.util.ServiceAccess.getService();
        return service != null && service.isSignedIn();
    }

    /**
     * The screen this one shows in its own child router (the top of its first child router with
     * a screen), or null when it shows none.
     */
    public Controller getCurrentController() {
        for (Router child : getChildRouters()) {
            if (child.hasRootController()) {
                List<RouterTransaction> backstack = child.getBackstack();
                // The last entry of the back stack is the shown screen; only the first child
                // router with a root is looked at.
                return backstack.get(backstack.size() - 1).controller();
            }
        }
        return null;
    }

    /** The screen's tab was selected again while the screen shows: it goes back to its top. */
    public void onNavigateUp() {
    }

    /** True once the screen is closing: finish() was called or Conductor is destroying it. */
    public boolean isFinishing() {
        Activity activity = getActivity();
        // Without an activity the screen counts as finishing, so callers skip work that needs one.
        return finishing || isBeingDestroyed() || isDestroyed() || activity == null || activity.isFinishing();
    }

    /** Closes this screen, removing it from its router. */
    public void finish() {
        // A second call returns at once, but finish(int, Intent) still delivers its result after
        // it.
        if (finishing) {
            return;
        }
        finishing = true;
        // The spinner goes before the pop so it isn't left over the next screen.
        hideProgressDialog();
        Router router = getRouter();
        // With no router there is nothing to pop; finishing stays true.
        if (router == null) {
            return;
        }
        // A root screen that its router won't pop closes the whole activity.
        if (!router.popController(this) && router == getMainRouter()) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Closes this screen and hands resultCode and data to the screen that opened it (the target
     * controller, or else the first screen below in the back stack and the screens in its child
     * routers), with the request code this screen got in its arguments.
     */
    public void finish(int resultCode, Intent data) {
        // Request code, target and router are read before finish() pops this screen.
        int requestCode = getArgs().getInt(ARG_REQUEST_CODE, 0);
        Controller target = getTargetController();
        Router router = getRouter();
        // Finishing first, so the result reaches the screen below after this one has left the back
        // stack.
        finish();
        if (target != null) {
            deliverResult(target, requestCode, resultCode, data);
            return;
        }
        if (router == null) {
            return;
        }
        if (deliverToBackstack(router, requestCode, resultCode, data)) {
            return;
        }
        // A page shown on the dialog router answers the screen below it on the main router.
        ConductorActivity main = router.getActivity() instanceof ConductorActivity
                ? (ConductorActivity) router.getActivity() : null;
        if (main != null && main.getRouter() != null && main.getRouter() != router) {
            deliverToBackstack(main.getRouter(), requestCode, resultCode, data);
        }
    }

    private boolean deliverToBackstack(Router router, int requestCode, int resultCode, Intent data) {
        List<RouterTransaction> backstack = router.getBackstack();
        // Top down: the nearest BaseFragment2 below, or one in its child routers, takes the result
        // and the search stops; other controllers are passed over.
        for (int i = backstack.size() - 1; i >= 0; i--) {
            Controller controller = backstack.get(i).controller();
            // This screen is skipped in case its router didn't pop it, as with a root screen.
            boolean heard = controller != this && deliverResult(controller, requestCode, resultCode, data);
            // the screens shown in its child routers hear it too: one of them may have asked for it
            for (Router child : controller.getChildRouters()) {
                heard |= deliverToBackstack(child, requestCode, resultCode, data);
            }
            if (heard) {
                return true;
            }
        }
        return false;
    }

    /** Closes this screen and hands resultCode, without data, to the screen that opened it. */
    public void finishWithTargetController(int resultCode) {
        finish(resultCode, null);
    }

    /**
     * RESULT_OK goes first to handleActivityResult; if that declines, or for any other code,
     * onActivityResult gets it. Any BaseFragment2 counts as having heard it.
     */
    private boolean deliverResult(Controller controller, int requestCode, int resultCode, Intent data) {
        if (controller instanceof BaseFragment2 && resultCode == Activity.RESULT_OK
                && ((BaseFragment2) controller).handleActivityResult(this, requestCode, data)) {
            return true;
        }
        if (controller instanceof BaseFragment2) {
            controller.onActivityResult(requestCode, resultCode, data);
            return true;
        }
        return false;
    }

    /**
     * A screen opened from this one finished with RESULT_OK; returns true when this screen used
     * the result.
     */
    public boolean handleActivityResult(BaseFragment2 requestFragment, int requestCode, Intent data) {
        return false;
    }

    public void showProgressDialog(String message) {
        showProgressDialog(message, false);
    }

    /** Shows a spinner dialog over the screen, replacing one already shown. */
    public void showProgressDialog(String message, boolean cancelable) {
        Activity activity = getActivity();
        // A dialog needs a live activity window; without one nothing is shown and no spinner is
        // kept.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Only one spinner is kept: the old one is dismissed before its reference is replaced.
        hideProgressDialog();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(cancelable);
        if (message != null) {
            progressDialog.setMessage(message);
        }
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The reference is dropped even if the dialog was already gone, so repeated calls do
            // nothing.
            progressDialog = null;
        }
    }

    /** Shows message in an alert with an OK button; the progress dialog, if any, goes away. */
    public void showErrorAlertDialog(String message) {
        // The spinner goes even when no alert can be shown: no activity, a finishing one, or a
        // null message.
        hideProgressDialog();
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || message == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** The screen this one is shown inside (see ChildScreens), or null. */
    public BaseFragment2 getParentFragment() {
        Controller parent = getParentController();
        return parent instanceof BaseFragment2 ? (BaseFragment2) parent : null;
    }

    /** The screens shown inside this one. */
    public ChildScreens getChildFragmentManager() {
        // A new wrapper on each call; it holds nothing but the host.
        return new ChildScreens(this);
    }

    /** Clears the screen's dialogs, subscriptions and view models as its view and itself go. */
    private final class CleanupListener extends LifecycleListener {
        @Override
        public void postAttach(@NonNull Controller controller, @NonNull View view) {
            // RESUMED while the view is attached and CREATED after it detaches, so LiveData
            // observers of this lifecycle are active only while attached.
            lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        }

        @Override
        public void preDetach(@NonNull Controller controller, @NonNull View view) {
            lifecycle.setCurrentState(Lifecycle.State.CREATED);
        }

        @Override
        public void preDestroyView(@NonNull Controller controller, @NonNull View view) {
            hideProgressDialog();
            subscription.clear();
        }

        @Override
        public void postDestroy(@NonNull Controller controller) {
            lifecycle.setCurrentState(Lifecycle.State.DESTROYED);
        }

        @Override
        public void preDestroy(@NonNull Controller controller) {
            hideProgressDialog();
            // Disposed, not cleared: the screen won't come back, and anything added afterwards is
            // disposed at once.
            subscription.dispose();
            // View models are cleared once, with the screen, not with each view, so they outlive
            // view rebuilds.
            viewModelStore.clear();
        }
    }
}
