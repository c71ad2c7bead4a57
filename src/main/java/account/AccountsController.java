/*
 * Hosts the accounts screen as a Conductor controller with a menu router and, when the layout has
 * a separate menu container, a second content router for account details. Selecting a service pops
 * the active router to its root and pushes a details controller, while clearing the selection pops
 * or empties that router and refreshes the menu. Router change callbacks keep the toolbar's back
 * icon and title in step with the top controller in single-pane mode. On attach it subscribes to
 * the app session and a services stream, keeping both in one CompositeDisposable that is cleared
 * on detach and on view destruction. The selected service survives state save and restore.
 */
package account;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.di.AppServices;
import app.payment2.BaseFragment2;
import clicks.NavigationClickListener;
import holder.ObservableHolder;
import modal.ServiceModalController;
import navigation.NavController;
import permissions.LocationPermissionHelper;
import services.ServicesUpdater;
import tasks.ServicesChangedTask;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** Accounts menu */
public final class AccountsController extends BaseFragment2 implements ServicesUpdater.ServiceListConsumer,
        AccountsMenuController.Listener, AccountDetailsController.AccountHostListener,
        ControllerChangeHandler.ControllerChangeListener {

	public AccountsController(android.os.Bundle args) {
		super(args);
	}

	/**
	 * Makes the "service_id" argument apply only on the first attach; later attaches skip it.
	 */
	public boolean initialLoad = true;
	public AccountsMenuController menuController;
	public Router menuRouter;
	/**
	 * Stays null in single-pane layouts, which getActiveRouter and the toolbar logic rely on.
	 */
	public Router contentRouter;
	/**
	 * Set in onCreateView from the layout; decides whether details stack on menuRouter or go to
	 * contentRouter.
	 */
	public boolean singlePane;
	public Toolbar toolbar;
	/**
	 * The service whose details are shown, or null when none is; selectService compares its id to
	 * skip pushing the same details twice.
	 */
	public Service selectedService;
	/**
	 * Holds the subscriptions made in onAttach and onActivityResult so they can be dropped
	 * together on detach and view destruction.
	 */
	public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
	public final ObservableHolder servicesHolder = new ObservableHolder(6);

	@Override
	public boolean isTabletLayout() {
		return true;
	}

	@Override
	public String getTitle() {
		return getString(R.string.my_account);
	}

	@Override
	public void showSignOutDialog() {
		Activity activity = getActivity();
		// The listeners get this captured service, so a later selection change does not alter what
		// the open dialog acts on.
		final Service service = selectedService;
		if (service == null || activity == null) {
			return;
		}

		AlertDialog.Builder dialogBuilder
				= new AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert);
		// Device accounts get a reset-activation title and other accounts a sign-out title; the
		// message is the service name either way.
		String title = getString(service.isDeviceAccount() ? R.string.reset_activation : R.string.sign_out);
		dialogBuilder.setTitle(title);
		dialogBuilder.setMessage(service.getName());
		dialogBuilder.setPositiveButton(R.string.btn_yes, new DialogConfirmListener(this, activity, service, 1));
		dialogBuilder.setNegativeButton(R.string.btn_no, new DialogCancelListener(this, 1));
		dialogBuilder.show();
	}

	@Override
	public void showDeleteAccountDialog() {
		Activity activity = getActivity();
		final Service service = selectedService;
		if (service == null || activity == null) {
			return;
		}

		AlertDialog.Builder dialogBuilder
				= new AlertDialog.Builder(getActivityAsBase(), R.style.Theme_Pressreader_Info_Dialog_Alert);
		dialogBuilder.setTitle(R.string.delete_account_confirmation_title);
		dialogBuilder.setMessage(R.string.delete_account_confirmation_body);
		dialogBuilder.setPositiveButton(R.string.btn_yes, new DialogConfirmListener(this, activity, service, 0));
		dialogBuilder.setNegativeButton(R.string.btn_no, new DialogCancelListener(this, 0));
		dialogBuilder.show();
	}

	@Override
	public Service getSelectedService() {
		return selectedService;
	}

	@Override
	public void selectService(@Nullable Service service) {
		// A null service, or one the subscription store no longer knows, clears the selection
		// instead of showing stale details.
		if (service == null || AppServices.getInstance().getSubscriptionStore().findService(service.id) == null) {
			clearSelection();
			return;
		}

		// Without a view there is no router to push onto, so the call is ignored.
		if (menuRouter == null) {
			return;
		}

		// Same id as the current selection: nothing to do. onChangeCompleted nulls the selection
		// when the details are backed out of, so reselecting then works again.
		if (selectedService != null && selectedService.id == service.id) {
			return;
		}

		selectedService = service;
		// get active router first, or menu router if content router is null
		Router router = getActiveRouter();

		// In single pane the root is the menu, so this removes earlier details before the new ones
		// go on top.
		router.popToRoot();

		AccountDetailsController accountDetails = AccountDetailsController.newInstance(service);
		// The details hide their own toolbar; in single pane the host toolbar shows their title
		// through updateToolbar.
		accountDetails.setToolbarHidden(true);
		router.pushController(RouterTransaction.with(accountDetails));
	}

	@Override
	public void onServiceSelected(Service service) {
		Controller controller
				= getPageController().showModal(getActiveRouter(), null);
		if (controller != null) {
			Activity activity = controller.getActivity();
			Resources resources;
			// The toolbar is shown only if an activity exists and the resource flag is true; any
			// missing piece hides it.
			boolean needToolbar = 
					activity != null
							&& (resources = activity.getResources()) != null
							&& resources.getBoolean(R.bool.need_show_toolbar_in_modal);
			boolean hideToolbar = !needToolbar;
			controller.getArgs().putBoolean("hideToolbar", hideToolbar);
			// If the modal has no view yet, only the args flag is stored and no toolbar is touched
			// here.
			View view = controller.getView();
			Toolbar toolbar = null;
			if (view != null) {
				toolbar =
						(Toolbar) view.findViewById(R.id.toolbar);
			}
			if (toolbar != null) {
				toolbar.setVisibility(
						controller.getArgs().getBoolean("hideToolbar", false) ? View.GONE : View.VISIBLE);
			}
		}
	}

	@Override
	public void onServiceRemoved(Service service) {
		ServiceModalController controller
				= getPageController().showServiceModal(getActiveRouter(), service.id);
		Activity activity = controller.getActivity();
		Resources resources;
		boolean needToolbar =
				activity != null
						&& (resources = activity.getResources()) != null
						&& resources.getBoolean(R.bool.need_show_toolbar_in_modal);
		boolean hideToolbar = !needToolbar;
		controller.getArgs().putBoolean("hideToolbar", hideToolbar);
		// Unlike onServiceSelected, the modal applies the stored flag to its own toolbar.
		controller.applyToolbarVisibility();
	}

	@Override
	public void clearSelection() {
		if (isFinishing()) {
			return;
		}
		// in single pane mode the details are stacked on the menu router
		if (singlePane) {
			// singlePane is only true once onCreateView has set menuRouter, so the router is
			// present here.
			Router router = menuRouter;
			router.popToRoot();
		} else if (contentRouter != null) {
			// in two pane mode the details live on the content router
			contentRouter.setBackstack(new ArrayList<RouterTransaction>(), null);
		}


		selectedService = null;
		AccountsMenuController menuController = this.menuController;
		if (menuController != null) {
			menuController.refresh(true);
		}
		menuController = this.menuController;
		if (menuController != null) {
			menuController.refresh(true);
		}
	}

	/**
	 * Two pane returns the content router; single pane falls back to the menu router. Both are
	 * null before onCreateView.
	 */
	public final Router getActiveRouter() {
		return contentRouter != null ? contentRouter : menuRouter;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.accounts, container, false);

		toolbar = view.findViewById(R.id.toolbar);
		if (toolbar != null) {
			toolbar.setTitle(R.string.my_account);
			toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
		}

		// single pane layout if there is no separate menu container
		singlePane = view.findViewById(R.id.fragment_menu) == null;

		if (singlePane) {
			// in single pane layout, menu and content share one container
			ViewGroup menuContainer =
					view.findViewById(R.id.fragment_container);
			menuRouter = getChildRouter(menuContainer);
		} else {
			// in two pane layout, menu and content get their own containers and routers
			ViewGroup menuContainer =
					view.findViewById(R.id.fragment_menu);
			menuRouter = getChildRouter(menuContainer);
			ViewGroup contentContainer =
					view.findViewById(R.id.fragment_container);
			contentRouter = getChildRouter(contentContainer);
		}

		// setup menuController and menuRouter
		if (menuRouter.getBackstackSize() > 0) {
			Controller controller = menuRouter.getBackstack().get(0).controller();
			menuController = controller instanceof AccountsMenuController
					? (AccountsMenuController) controller : null;
		}
		if (menuController == null) {
			menuController = new AccountsMenuController();
			menuController.singlePane = singlePane;
			menuRouter.setRoot(
					RouterTransaction.with(menuController));
		}

		updateToolbar();

		// Each completed change on either router reruns updateToolbar; the listeners are removed
		// again in onDestroyView.
		menuRouter.addChangeListener(this);
		if (contentRouter != null) {
			Router router = contentRouter;
			router.addChangeListener(this);
		}

		return view;
	}

	/** update toolbar title and navigation icon */
	public final void updateToolbar() {
		// Only the single-pane layout manages the toolbar after creation; two pane keeps the title
		// set in onCreateView.
		if (!singlePane) {
			return;
		}

		if (toolbar != null) {
			// add navigation icon when we have multiple controllers within the menu
			boolean needBackButton = menuRouter.getBackstackSize() > 1;
			Drawable icon = null;
			if (needBackButton) {
				icon = toolbar.getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp,
						toolbar.getContext().getTheme());
			}
			toolbar.setNavigationIcon(icon);
		}

		String title = null;

		BaseFragment2 topController = getTopController();
		if (topController != null) {
			title = topController.getTitle();
		}

		// fall back to the default title
		if (title == null ||
				((!singlePane && contentRouter != null && contentRouter.getBackstackSize() == 1))) {
			title = getString(R.string.my_account);
		}

		if (toolbar != null) {
			toolbar.setTitle(title);
		}
	}

	/** returns the top controller within this route */
	public final BaseFragment2 getTopController() {
		BaseFragment2 controller = null;
		// first try to get top controller on the content router
		if (contentRouter != null && contentRouter.getBackstackSize() > 0) {
			List<RouterTransaction> transactions = contentRouter.getBackstack();
			controller = (BaseFragment2) transactions.get(contentRouter.getBackstackSize() - 1).controller();
		} // otherwise try to get the top controller on the menu router
		else if (menuRouter.getBackstackSize() > 0) {
			List<RouterTransaction> transactions = menuRouter.getBackstack();
			controller = (BaseFragment2) transactions.get(menuRouter.getBackstackSize() - 1).controller();
		}
		return controller;
	}

	@Override
	public void onDestroyView(@NonNull View view) {
		super.onDestroyView(view);
		// Drops the view-bound toolbar and subscriptions, then detaches the router listeners added
		// in onCreateView.
		toolbar = null;
		disposables.clear();


		menuRouter.removeChangeListener(this);
		if (contentRouter != null) {
			contentRouter.removeChangeListener(this);
		}
	}

	@Override
	public void onDetach(@NonNull View view) {
		super.onDetach(view);
		disposables.clear();
	}

	@Override
	public void onAttach(@NonNull View view) {
		// Marks the accounts button as selected in the app navigation.
		getNavController().select(this, NavController.NavigationButtonName.ACCOUNTS);

		AppServices.getInstance().analyticsSink.openSessionMonitorTracker(getActivity());

		disposables.add(
				AppServices.getInstance().getAppSession().subscribe(this));
		AppServices.getInstance().getAppSession().refresh();

		// The "service_id" argument is honoured once; an id the store does not know selects
		// nothing.
		if (initialLoad) {
			initialLoad = false;

			if (getArgs().containsKey("service_id")) {
				Service service = AppServices.getInstance().getSubscriptionStore().findService(getArgs().getLong("service_id", -1L));
				if (service != null) {
					selectService(service);
				}
			}
		}
		// Service list updates are delivered on the main thread and tracked with the other
		// subscriptions.
		disposables.add(((io.reactivex.Flowable) servicesHolder.observable)
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new ServicesConsumer(this, 0)));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results are forwarded to the top child controller, which is the visible details or the
		// menu.
		Controller controller = getTopController();
		if (controller != null) {
			controller.onActivityResult(requestCode, resultCode, data);
		}

		LocationPermissionHelper helper = AppServices.getInstance().getDownloadManager();
		getActivity();
		// Throws NullPointerException when the app has no download manager.
		Objects.requireNonNull(helper);
		// Only these two request codes reach the permission helper.
		if (requestCode == 22001 || requestCode == 22002) {
			helper.onPermissionResult();
		}

		disposables.add(AppServices.getInstance()
				.getSearchService().onActivityResult(requestCode, resultCode, data));
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle bundle) {
		super.onSaveInstanceState(bundle);
		Service service = selectedService;
		if (service != null) {
			// Nothing is stored without a selection, so a restore then leaves selectedService
			// untouched.
			bundle.putParcelable("selectedService", service);
		}
	}

	@Override
	public void onRestoreInstanceState(@NonNull Bundle bundle) {
		super.onRestoreInstanceState(bundle);
		if (bundle.containsKey("selectedService")) {
			selectedService = bundle.getParcelable("selectedService");
		}
	}

	@Override
	public void onChangeStarted(@Nullable Controller to,
	              @Nullable Controller from,
	              boolean isPush,
	              @NonNull ViewGroup container,
	              @NonNull ControllerChangeHandler handler) {

	}

	@Override
	public void onChangeCompleted(@Nullable Controller to,
	              @Nullable Controller from,
	              boolean isPush,
	              @NonNull ViewGroup container,
	              @NonNull ControllerChangeHandler handler) {
		updateToolbar();
		// In single pane a backstack of 1 means only the menu is left, for example after backing
		// out of details, so the selection is dropped.
		if (singlePane && menuRouter.getBackstackSize() == 1) {
			selectedService = null;
		}
	}

	@Override
	public void accept(Object services) {
		if (!isFinishing()) {
			Activity activity = getActivity();
			if(activity != null)
				activity.runOnUiThread(new ServicesChangedTask(this));
		}
	}

	public final void checkSession() {
		// With no services left the start page is opened on this controller's own router;
		// otherwise only the selection is cleared.
		if (!AppServices.getInstance().getSubscriptionStore().hasServices()) {
			selectedService = null;
			getPageController().openStartPage(getRouter());
		} else {
			clearSelection();
		}
	}
}
