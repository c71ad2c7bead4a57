/*
 * Runs the screen for ordering one issue of a publication, identified by a cid and an issue date
 * that come from the arguments or from saved state. onCreateView gets a view model from the
 * current app component and fills in its order state: newspaper, service, logo, pending flag and
 * cover size. It then subscribes each widget to one of the view model's streams on the main
 * thread, and hands user actions back to the view model. onAttach and onActivityResumed install a
 * fresh ActivityListener in the view model's listenerHolder and reload; pause and destroy clear
 * it. Every lifecycle hook goes through getViewModel, which throws until onCreateView has assigned
 * a view model.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.button.MaterialButton;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.oem.publications.thumbnail.view.OrderThumbnailView;
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress;
import com.evsanor.pressreader.android.view.CalendarView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.ui.BaseActivity;
import app.calendar.CalendarUpdater;
import app.handlers.ActionCallback;
import app.handlers.Logger;
import androidx.core.content.ContextCompat;
import app.component.AppComponentHolder;
import app.component.OemOrderBinding;
import app.component.OemOrderBindingImpl;
import app.core.ListenerHolder;
import app.data.OrderData;
import app.di.AppServices;
import app.events.MultiCallback;
import app.events.ReleasableListener;
import app.norriria.ViewClickListener;
import app.images.ServiceImages;
import app.images.ThumbnailLoader;
import app.listeners.ProgressListener;
import app.navigation.NavigateBackListener;
import app.order.ActivityListener;
import app.order.OemOrderViewModel;
import app.payment2.BaseFragment2;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.operators.single.SingleFlatMap;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleToObservable;
import io.reactivex.functions.Consumer;
import app.util.ServiceAccess;
import app.storage.DataStorage;
import services.ServiceUtils;
import app.theme.ViewStateUtils;
import kotlin.jvm.internal.Intrinsics;
import app.views.ViewUpdater;

public final class OemOrderController extends BaseFragment2 {
    /**
     * Bundle keys for saving and restoring the cid and the issue date across instance state.
     */
    public final String stateCidKey;
    public final String stateIssueDateKey;
    public boolean isActive;
    /**
     * Comes from the "new_order_cid" argument, or from saved state on restore.
     */
    public String cid;
    /**
     * Parsed from the "new_order_date" argument and stays null if parsing fails; onCreateView and
     * onSaveInstanceState then throw on it.
     */
    public Date issueDate;
    /**
     * Assigned only in onCreateView, and only when the current app component has an order binding.
     */
    public OemOrderViewModel viewModel;
    /**
     * True while the subscribe switch is set from the view model, so its listener can tell that
     * from a user's toggle.
     */
    public boolean updatingSwitch;

    /**
     * Fails through Intrinsics.throwUninitializedPropertyAccessException when onCreateView has not assigned a view model, for example when
     * no app component is current.
     */
    public final OemOrderViewModel getViewModel() {
        OemOrderViewModel model = this.viewModel;
        if (model != null) {
            return model;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        // Never reached, because the call above always throws; it only gives the method a path
        // that ends without a return value.
        throw null;
    }

    public OemOrderController(Bundle bundle) {
        super(bundle);
        this.stateCidKey = "StateCidKey";
        this.stateIssueDateKey = "StateIssueDateKey";
        // A missing "new_order_cid" argument makes the null check below throw, so the controller
        // cannot be built without it.
        String string = getArgs().getString("new_order_cid", null);
        Intrinsics.checkNotNullExpressionValue(string, "args.getString(NavigationParams.NewOrderParams.EXTRA_CID, null)");
        this.cid = string;
        String string2 = getArgs().getString("new_order_date", null);
        try {
            // Expects a four-digit year, two-digit month and two-digit day with no separators. Any
            // exception is caught and logged, including one from a missing or unparsable value.
            Date parse = new SimpleDateFormat("yyyyMMdd", Locale.US).parse(string2);
            Intrinsics.checkNotNullExpressionValue(parse, "SimpleDateFormat(\"yyyyMMdd\", Locale.US).parse(dateString)");
            this.issueDate = parse;
        } catch (Exception e) {
            Logger.logError("OemOrderViewController", e);
        }
    }

    @Override
    public void onAttach(View view) {
        super.onAttach(view);
        OemOrderViewModel model = getViewModel();
        BaseActivity activityAsBase = getActivityAsBase();
        // Needs a BaseActivity to be attached; otherwise this throws.
        Intrinsics.checkNotNull(activityAsBase);
        ListenerHolder listenerHolder = model.listenerHolder;
        ActivityListener listener = new ActivityListener(model, activityAsBase);
        // Releases the listener held so far before replacing it, so that only the new one stays
        // bound to the activity.
        ReleasableListener previous = (ReleasableListener) listenerHolder.listener;
        if (previous != null && previous != listener) {
            previous.release();
        }
        listenerHolder.listener = listener;
        // Reloads the latest issue, status and actions, since they may have changed while detached
        // or paused.
        model.loadLatestIssue();
        model.refreshStatus();
        model.refreshActions();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        OemOrderViewModel model = getViewModel();
        BaseActivity activityAsBase = getActivityAsBase();
        Intrinsics.checkNotNull(activityAsBase);
        ListenerHolder listenerHolder = model.listenerHolder;
        ActivityListener listener = new ActivityListener(model, activityAsBase);
        ReleasableListener previous = (ReleasableListener) listenerHolder.listener;
        if (previous != null && previous != listener) {
            previous.release();
        }
        listenerHolder.listener = listener;
        model.loadLatestIssue();
        model.refreshStatus();
        model.refreshActions();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        // Detaches the activity listener while the activity is paused; onActivityResumed installs
        // a new one.
        getViewModel().listenerHolder.set(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getViewModel().listenerHolder.set(null);
    }

    /**
     * Saves the cid and the issue date in epoch milliseconds. Both must already be set, otherwise
     * Intrinsics.throwUninitializedPropertyAccessException is raised.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        String cidKey = this.stateCidKey;
        String savedCid = this.cid;
        if (savedCid != null) {
            bundle.putString(cidKey, savedCid);
            String issueDateKey = this.stateIssueDateKey;
            Date date = this.issueDate;
            if (date != null) {
                // Stored as epoch milliseconds; onRestoreInstanceState rebuilds it with new
                // Date(long).
                bundle.putLong(issueDateKey, date.getTime());
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("issueDate");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("cid");
        throw null;
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // A missing key gives an empty cid rather than null.
        String s = bundle.getString(this.stateCidKey, "");
        Intrinsics.checkNotNullExpressionValue(s, "savedInstanceState.getString(StateCidKey, \"\")");
        this.cid = s;
        // A missing key makes getLong return 0, so the date becomes new Date(0), the epoch start.
        this.issueDate = new Date(bundle.getLong(this.stateIssueDateKey));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        OemOrderBinding oemOrderBinding;
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        AppComponentHolder currentAppComponent = AppComponentHolder.current;
        // With no current component, or with one that has no order binding, viewModel stays null
        // and getViewModel below throws.
        if (!(currentAppComponent == null || (oemOrderBinding = currentAppComponent.orderBinding) == null)) {
            this.viewModel = new OemOrderViewModel(((OemOrderBindingImpl) oemOrderBinding).viewModelProvider.get());
        }
        View inflate = layoutInflater.inflate(R.layout.oem_order_view, viewGroup, false);
        inflate.setOnClickListener(ViewClickListener.OPEN_SUPPORT);
        View findViewById = inflate.findViewById(R.id.toolbar);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.toolbar)");
        Toolbar toolbar = (Toolbar) findViewById;
        Context context = toolbar.getContext();
        // The back arrow is tinted with the theme's colorTintPrimary. SRC_ATOP keeps the icon's
        // shape and alpha but replaces its colour; a null drawable leaves the toolbar with no
        // navigation icon.
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_arrow_back_black_24dp);
        TypedValue typedValue = new TypedValue();
        // Passing true resolves attribute references down to the final colour value stored in
        // typedValue.data.
        toolbar.getContext().getTheme().resolveAttribute(R.attr.colorTintPrimary, typedValue, true);
        if (drawable != null) {
            drawable.setColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP);
        }
        toolbar.setNavigationIcon(drawable);
        toolbar.setNavigationOnClickListener(new NavigateBackListener(this));
        Point displaySize = ViewStateUtils.getDisplaySize(inflate.getContext());
        OemOrderViewModel viewModel2 = getViewModel();
        CompositeDisposable subscription = getSubscription();
        String str = this.cid;
        // cid and issueDate are both required here. A date that failed to parse in the constructor
        // ends up here as a Intrinsics.throwUninitializedPropertyAccessException.
        if (str == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cid");
            throw null;
        }
        Date date = this.issueDate;
        if (date == null) {
            Intrinsics.throwUninitializedPropertyAccessException("issueDate");
            throw null;
        }
        // The cover has to fit into half the screen width and the screen height minus 200dp
        int maxWidth = displaySize.x / 2;
        int maxHeight = displaySize.y - ViewStateUtils.dpToPx(200);
        // Loading stays on only for the synchronous setup below; it is cleared again after
        // refreshView.
        viewModel2.setLoading(true);
        CatalogItem newspaper = AppServices.getInstance().getNewspaperProvider().getNewspaper(null, str);
        // Throws if the provider returns no newspaper for this cid.
        Intrinsics.checkNotNullExpressionValue(newspaper, "getInstance().newspaperProvider.getNewspaper(cid)");
        viewModel2.newspaper = newspaper;
        viewModel2.catalogItem().issueDate = date;
        // A fresh order state is built on every call, replacing any earlier one on the view model.
        viewModel2.orderState = new OrderData.OrderState();
        viewModel2.getOrderState().newspaperId = str;
        viewModel2.getOrderState().issueDate = new IssueDateInfo(viewModel2.catalogItem());
        viewModel2.getOrderState().service = ServiceAccess.getService();
        // Uses the service's own logo when it has one, and otherwise the default image for that
        // service.
        if (viewModel2.getOrderState().service.logo == null) {
            viewModel2.getOrderState().issueInfo = ServiceImages.getDefaultImage(viewModel2.getOrderState().service);
        } else {
            viewModel2.getOrderState().issueInfo = viewModel2.getOrderState().service.logo;
        }
        // wasPending is true exactly when subscription info already exists for this newspaper and
        // service.
        viewModel2.getOrderState().wasPending = ServiceUtils.getSubscriptionInfo(viewModel2.getOrderState().newspaperId, viewModel2.getOrderState().service) != null;
        Service service = viewModel2.getOrderState().service;
        CompositeDisposable disposables = viewModel2.disposables;
        // The thumbnail result goes to ActionCallback on the main thread. Its observer is added to
        // the view model's disposables rather than this controller's subscription, so it lives as
        // long as the view model does.
        Single thumbnailSingle = ServiceImages.getThumbnailSingle(service).observeOn(AndroidSchedulers.mainThread());
        ActionCallback thumbnailCallback = new ActionCallback(service, viewModel2);
        // Errors go to RxJava's missing-handler consumer, which reports them through
        // RxJavaPlugins.onError.
        Consumer errorConsumer = Functions.ON_ERROR_MISSING;
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(thumbnailCallback, errorConsumer);
        thumbnailSingle.subscribe(observer);
        disposables.add(observer);
        CatalogItem item = viewModel2.catalogItem();
        // The larger of the two ratios wins, so the cover fits both bounds while keeping its
        // aspect ratio. With a 540 x 1320 bound, a 1000 x 1500 item gives ratios 1.136 and 1.852;
        // scale is 1.852, and the image becomes 540 x 810. Small items get a scale below 1 and are
        // enlarged.
        float scale = Math.max((float) item.height / maxHeight, (float) item.width / maxWidth);
        viewModel2.imageWidth = (int) (item.width / scale);
        viewModel2.imageHeight = (int) (item.height / scale);
        CatalogItem radioItem = viewModel2.catalogItem();
        viewModel2.radioSupported.onNext(radioItem.isRadioSupported());
        viewModel2.refreshView();
        viewModel2.setLoading(false);
        // The calendar is enabled only when the connection settings are not in offline mode.
        viewModel2.calendarEnabled.onNext(!AppServices.getInstance().getSettings().connection.offlineMode);
        viewModel2.refreshActions();
        viewModel2.loadLatestIssue();
        // Fetches the current service's thumbnail URL, flat-maps it through MultiCallback, and
        // runs the chain on the io scheduler. DataStorage receives the result on the main thread,
        // together with the view model, this controller and the root view.
        Single thumbnailUrl = ThumbnailLoader.getThumbnailUrl(AppServices.getInstance().getSubscriptionStore().getCurrentService());
        MultiCallback logoMapper = new MultiCallback(viewModel2);
        SingleFlatMap logoSingle = new SingleFlatMap<>(thumbnailUrl, logoMapper);
        subscription.add(new SingleToObservable<>(logoSingle).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DataStorage(viewModel2, this, inflate)));
        CompositeDisposable subscription1 = getSubscription();
        // From here on, every view subscription goes into this controller's subscription, and each
        // one delivers its values on the main thread.
        Observable newspaperUpdates = viewModel2.newspaperSubject.observeOn(AndroidSchedulers.mainThread());
        RouterActionConsumer routerActionConsumer = new RouterActionConsumer(this, 0);
        Action emptyAction = Functions.EMPTY_ACTION;
        Consumer<Object> noopConsumer = Functions.emptyConsumer();
        subscription1.add(newspaperUpdates.subscribe(routerActionConsumer, errorConsumer, emptyAction, noopConsumer));
        View findViewById2 = inflate.findViewById(R.id.toolbar_listen);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.toolbar_listen)");
        getSubscription().add(viewModel2.radioSupported.observeOn(AndroidSchedulers.mainThread()).subscribe(new ViewUpdater(findViewById2, 2), errorConsumer, emptyAction, noopConsumer));
        findViewById2.setOnClickListener(new ProgressListener(this, viewModel2));
        View findViewById3 = inflate.findViewById(R.id.order_cb_subscribe);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.order_cb_subscribe)");
        SwitchCompat switchCompat = (SwitchCompat) findViewById3;
        // The switch follows subscribeChecked. CheckedChangeListener sends user toggles back, and
        // updatingSwitch lets it skip changes made by the view model.
        getSubscription().add(viewModel2.subscribeChecked.observeOn(AndroidSchedulers.mainThread()).subscribe(new ActionCallback(this, switchCompat), errorConsumer, emptyAction, noopConsumer));
        switchCompat.setOnCheckedChangeListener(new CheckedChangeListener(this, viewModel2));
        View findViewById4 = inflate.findViewById(R.id.calendar_view);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(R.id.calendar_view)");
        CalendarView calendarView = (CalendarView) findViewById4;
        getSubscription().add(viewModel2.calendarEnabled.observeOn(AndroidSchedulers.mainThread()).subscribe(new CalendarUpdater(viewModel2, calendarView, this), errorConsumer, emptyAction, noopConsumer));
        getSubscription().add(viewModel2.selectedDate.observeOn(AndroidSchedulers.mainThread()).subscribe(new RouterActionConsumer(this, 1), errorConsumer, emptyAction, noopConsumer));
        View findViewById5 = inflate.findViewById(R.id.order_btn_ok);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(R.id.order_btn_ok)");
        MaterialButton materialButton = (MaterialButton) findViewById5;
        getSubscription().add(viewModel2.buttonEnabled.observeOn(AndroidSchedulers.mainThread()).subscribe(new MultiCallback(materialButton), errorConsumer, emptyAction, noopConsumer));
        // The OK button and the download progress view share ViewModelClickListener, with kind 1
        // and kind 0 respectively.
        materialButton.setOnClickListener(new ViewModelClickListener(viewModel2, 1));
        View findViewById6 = inflate.findViewById(R.id.order_download_progress);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(R.id.order_download_progress)");
        NewspaperDownloadProgress newspaperDownloadProgress = (NewspaperDownloadProgress) findViewById6;
        // One progress view gets three consumers, with kinds 0, 1 and 2, for the progress, status
        // and error streams.
        getSubscription().add(viewModel2.downloadProgress.observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressConsumer(newspaperDownloadProgress, 0), errorConsumer, emptyAction, noopConsumer));
        getSubscription().add(viewModel2.downloadStatus.observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressConsumer(newspaperDownloadProgress, 1), errorConsumer, emptyAction, noopConsumer));
        getSubscription().add(viewModel2.downloadError.observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressConsumer(newspaperDownloadProgress, 2), errorConsumer, emptyAction, noopConsumer));
        newspaperDownloadProgress.setOnClickListener(new ViewModelClickListener(viewModel2, 0));
        getSubscription().add(viewModel2.issueLabel.observeOn(AndroidSchedulers.mainThread()).subscribe(new RouterActionConsumer(this, 2), errorConsumer, emptyAction, noopConsumer));
        getSubscription().add(viewModel2.thumbnail.observeOn(AndroidSchedulers.mainThread()).subscribe(new ActionCallback(this, viewModel2), errorConsumer, emptyAction, noopConsumer));
        ((OrderThumbnailView) inflate.findViewById(R.id.thumbnailView)).refresh();
        return inflate;
    }
}
