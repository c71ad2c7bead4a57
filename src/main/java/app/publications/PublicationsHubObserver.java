/*
 * Applies LiveData changes of the publications hub to its PageFragment, and the constructor's type
 * decides how each value is cast and handled. Type 0 handles section lists, 1 filter data, 2 a
 * scroll-to-top flag, 3 refresh state, 4 an onboarding banner flag and 5 the banner-shown state;
 * any other type expects a Service with a payment problem. Every branch reaches the fragment
 * through the shared hub field and skips views that do not exist yet. Branches that read the view
 * model throw when it is not initialized. The payment branch clears its stream after reading a
 * Service, and the null that follows is ignored.
 */
package app.publications;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.PublicationsSectionsAdapter;
import kotlin.collections.EmptyList;
import app.core.Resource;
import app.core.ViewExtensionsKt;
import app.di.AppServices;
import app.dialogs.DialogButtonListeners;
import app.handlers.Logger;
import navigation.PageController;
import app.payment.UpdatePaymentClickListener;
import app.payment2.BaseFragment2;
import app.payment2.ControllerDialogWrapper;
import app.search.FilterDataSource;
import app.search.PublicationsHubViewModel;
import kotlin.jvm.internal.Intrinsics;
import androidx.core.view.OneShotPreDrawListener;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.google.android.material.appbar.AppBarLayout;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.LoadingStatusView;
import java.util.List;

/**
 * One observer class for several LiveData streams of the publications hub; {@code type} picks the stream.
 */
public final class PublicationsHubObserver implements Observer {
    /**
     * Picks the branch of onChanged and so the type the observed value is cast to. A stream
     * delivering any other type fails with ClassCastException.
     */
    public final int type;
    /**
     * Fragment whose views and view model every branch updates. Each branch checks it first and
     * fails on null.
     */
    public final PageFragment hub;

    public PublicationsHubObserver(PageFragment hub, int type) {
        this.type = type;
        this.hub = hub;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (type) {
            case 0:{
                final PageFragment pageFragment = hub;
                final Resource sections = (Resource) obj;
                Intrinsics.checkNotNullParameter(pageFragment, "this$0");
                if (sections != null) {
                    List catalogs = (List) sections.getData();
                    // A resource without data counts as an empty list, so the adapter is still
                    // created or updated and is then cleared below.
                    if (catalogs == null) {
                        catalogs = EmptyList.INSTANCE;
                    }
                    final RecyclerView recyclerView = pageFragment.recyclerView;
                    if (recyclerView != null) {
                        // On the first emission there is no adapter yet. Setup is handed to a
                        // one-shot pre-draw listener, so it runs once, just before the list next
                        // draws, with the catalogs captured now.
                        if (pageFragment.sectionsAdapter == null) {
                            OneShotPreDrawListener.add(recyclerView, new SetupSectionsRunnable(recyclerView, pageFragment, recyclerView, catalogs));
                        }
                        else {
                            // Later emissions reuse the existing adapter and pass it the list's
                            // context for the update.
                            final PublicationsSectionsAdapter sectionsAdapter = pageFragment.sectionsAdapter;
                            if (sectionsAdapter != null) {
                                final Context context = recyclerView.getContext();
                                Intrinsics.checkNotNullExpressionValue(context, "safePublicationSections.context");
                                sectionsAdapter.updateSections(catalogs, context);
                            }
                        }
                    }
                    // The loading status view mirrors the resource state. The message text is
                    // looked up only while an activity is attached; otherwise null is passed.
                    final View view = pageFragment.getView();
                    if (view != null) {
                        final Activity activity = pageFragment.getActivity();
                        String string;
                        if (activity == null) {
                            string = null;
                        }
                        else {
                            string = activity.getString(R.string.loading_publications);
                        }
                        ViewExtensionsKt.showLoadingStatus(sections, (LoadingStatusView)view.findViewById(R.id.publications_loading_status_view), string);
                    }
                }
                // This step also runs for a null resource. With no data or an empty list, the
                // adapter's items are cleared. Example: data null gives an empty catalog list
                // above, and the items are then cleared here.
                List list;
                if (sections == null) {
                    list = null;
                }
                else {
                    list = (List)sections.getData();
                }
                if (list == null || list.isEmpty()) {
                    final RecyclerView recyclerView2 = pageFragment.recyclerView;
                    PublicationsSectionsAdapter sectionsAdapter2;
                    if (recyclerView2 == null) {
                        sectionsAdapter2 = null;
                    }
                    else {
                        // The adapter is taken from the recycler view, not from the fragment's
                        // field, so only an adapter already attached as a
                        // PublicationsSectionsAdapter is cleared.
                        final RecyclerView.Adapter adapter = recyclerView2.getAdapter();
                        if (adapter instanceof PublicationsSectionsAdapter) {
                            sectionsAdapter2 = (PublicationsSectionsAdapter)adapter;
                        }
                        else {
                            sectionsAdapter2 = null;
                        }
                    }
                    if (sectionsAdapter2 != null) {
                        sectionsAdapter2.items.clear();
                    }
                    return;
                }
                return;
            }
            case 1:{
                final PageFragment pageFragment2 = hub;
                final FilterDataSource.FilterData filterData = (FilterDataSource.FilterData)obj;
                Intrinsics.checkNotNullParameter(pageFragment2, "this$0");
                Logger.d("PublicationsHub", "bindToolbar 2");
                // Rebinds the toolbar to the selection of the new filter data. A null filter data
                // fails at the field read.
                BaseHubFragment.bindToolbar(pageFragment2, filterData.selection, false, 2, null);
                return;
            }
            case 2:{
                final PageFragment pageFragment3 = hub;
                final Boolean scrollToTop = (Boolean)obj;
                Intrinsics.checkNotNullParameter(pageFragment3, "this$0");
                Intrinsics.checkNotNullExpressionValue(scrollToTop, "it");
                // Only true triggers the reset and false is ignored. The list jumps to its first
                // item, the app bar is fully expanded, and the view model's loading flag is set to
                // false.
                if (scrollToTop) {
                    final RecyclerView recyclerView3 = pageFragment3.recyclerView;
                    if (recyclerView3 != null) {
                        recyclerView3.scrollToPosition(0);
                    }
                    final AppBarLayout appBarLayout = pageFragment3.appBarLayout;
                    if (appBarLayout != null) {
                        appBarLayout.setExpanded(true);
                    }
                    final PublicationsHubViewModel publicationsViewModel = pageFragment3.publicationsViewModel;
                    if (publicationsViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("publicationsViewModel");
                        throw null;
                    }
                    publicationsViewModel.loadingLiveData.setValue(Boolean.FALSE);
                    return;
                }
                return;
            }
            case 3:{
                final PageFragment pageFragment4 = hub;
                final Boolean isRefreshing = (Boolean)obj;
                Intrinsics.checkNotNullParameter(pageFragment4, "this$0");
                final SwipeRefreshLayout swipeRefreshLayout = pageFragment4.swipeRefreshLayout;
                if (swipeRefreshLayout != null) {
                    // The refresh indicator mirrors the value. A null value fails this check only
                    // when the refresh layout exists.
                    Intrinsics.checkNotNullExpressionValue(isRefreshing, "isRefreshing");
                    swipeRefreshLayout.setRefreshing(isRefreshing);
                }
                // areEqual treats null as unequal to FALSE, so onRefreshFinished runs only on an
                // explicit false, whether or not the refresh layout exists.
                if (Intrinsics.areEqual(isRefreshing, Boolean.FALSE)) {
                    pageFragment4.onRefreshFinished();
                    return;
                }
                return;
            }
            case 4:{
                final BaseFragment2 baseFragment2 = hub;
                final Boolean showBanner = (Boolean)obj;
                Intrinsics.checkNotNullParameter(baseFragment2, "this$0");
                Intrinsics.checkNotNullExpressionValue(showBanner, "it");
                // The store banner opens only when the value is true and the stored flag is set.
                // The flag reads as false when it is absent.
                if (showBanner && AppServices.getInstance().getNetworkManager().preferences.getBoolean("need_show_onboarding_finished_bannerDESTINATION_SCREEN_LOCAL_STORE", false)) {
                    final Context context2 = AppServices.getInstance().context;
                    Intrinsics.checkNotNullExpressionValue(context2, "getInstance().context");
                    Intrinsics.checkNotNullParameter(context2, "context");
                    final Router dialogRouter = baseFragment2.getDialogRouter();
                    // The concatenation builds the same key that was read above. It is cleared
                    // before any controller is created, so the banner is not offered again even
                    // when no controller or dialog router is available.
                    AppServices.getInstance().getNetworkManager().preferences.edit().putBoolean(new StringBuilder().append("need_show_onboarding_finished_banner").append("DESTINATION_SCREEN_LOCAL_STORE").toString(), false).apply();
                    final PageController account = AppServices.getInstance().getAccount();
                    // When no controller comes back for this destination, nothing is shown,
                    // although the flag has already been cleared.
                    final BaseFragment2 storeController = account.controllers.createController("DESTINATION_SCREEN_LOCAL_STORE");
                    if (storeController != null) {
                        // The store controller is wrapped so it can be pushed onto the dialog
                        // router with the account's dialog change handler.
                        final ControllerDialogWrapper controller = new ControllerDialogWrapper(storeController);
                        if (dialogRouter != null) {
                            // Every argument but the controller takes its default
                            final RouterTransaction transaction = RouterTransaction.with(controller);
                            transaction.pushChangeHandler(account.getDialogChangeHandler(true));
                            dialogRouter.pushController(transaction);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            case 5:{
                final PageFragment pageFragment5 = hub;
                final Boolean bannerShown = (Boolean)obj;
                Intrinsics.checkNotNullParameter(pageFragment5, "this$0");
                // Only a null value is acted on: it is replaced with the fragment's isBannerShown
                // result. Non-null values are left as they are.
                if (bannerShown == null) {
                    final PublicationsHubViewModel publicationsViewModel2 = pageFragment5.publicationsViewModel;
                    if (publicationsViewModel2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("publicationsViewModel");
                        throw null;
                    }
                    publicationsViewModel2.bannerShownLiveData.setValue(pageFragment5.isBannerShown());
                    return;
                }
                return;
            }
            default:{
                final PageFragment pageFragment6 = hub;
                final Service service = (Service)obj;
                Intrinsics.checkNotNullParameter(pageFragment6, "this$0");
                if (service != null) {
                    final PublicationsHubViewModel publicationsViewModel3 = pageFragment6.publicationsViewModel;
                    if (publicationsViewModel3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("publicationsViewModel");
                        throw null;
                    }
                    // The stream is cleared before the dialog is built. LiveData redelivers its
                    // latest value to observers that become active again, so a retained Service
                    // would reopen the dialog. The null set here is ignored by the check above.
                    publicationsViewModel3.serviceLiveData.setValue(null);
                    final Activity hostActivity = pageFragment6.getActivity();
                    // Without an attached activity no dialog appears, and because the stream is
                    // already cleared, this Service is dropped.
                    if (hostActivity != null) {
                        final Router dialogRouter2 = pageFragment6.getDialogRouter();
                        final AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity, R.style.Theme_Pressreader_Info_Dialog_Alert);
                        builder.setTitle(R.string.update_payment_details);
                        builder.setMessage(R.string.problem_with_subscription_payment_need_to_update_payment_details);
                        // The positive button hands the dialog router and the Service to the
                        // update-payment listener. The negative button only dismisses the dialog.
                        builder.setPositiveButton(R.string.update_payment_details, new UpdatePaymentClickListener(dialogRouter2, service));
                        builder.setNegativeButton(R.string.dismiss, DialogButtonListeners.DISMISS);
                        builder.show();
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }
}
