/*
 * Routes many unrelated callbacks through one class: each constructor stores a target object and a
 * fixed kind number, and the interface methods cast the target to the type that kind implies and
 * run its handler. accept serves the Rx consumer kinds and onResult serves kind 16 and the radio
 * controller. The remaining callbacks each have their own method: apply merges onboarding
 * statuses, test filters bundle login events, onComplete receives the messaging token, onDismiss
 * closes the sign-in screen, onRefresh handles the page fragment and onConfigureTab titles the
 * filter tabs. Several methods do not check kind and cast the target directly, so an instance
 * works only through the method that matches the type it was built with.
 */
package app.library.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.bundles2.BundleIssuesViewModel;
import app.collection.CollectionController;
import app.core.OrderHelper;
import app.core.Resource;
import app.di.AppServices;
import app.home.HomeController;
import app.home.MoreController;
import app.issuesearch.NewspaperSearchViewModel;
import app.issuesearch.PublicationsSearchViewModel;
import app.issuesearch.SearchLoadConsumer;
import app.premium.PremiumPrompt;
import app.publications.PageFragment;
import app.radio.RadioViewController;
import app.galvibex.MultipleGalviBexController;
import app.search.CatalogSearchViewModel;
import app.search.PublicationsHubViewModel;
import app.search.SearchViewModel;
import app.search.TextBlock;
import app.theme.ViewStateUtils;
import app.util.LogFormatter;

import auth.AuthActivity;

import badges.BadgeCounter;

import com.bluelinelabs.conductor.Router;
import com.gigya.socialize.GSObject;
import com.gigya.socialize.android.event.GSDialogListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayoutMediator;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.mylibrary.DownloadedFilterPanelView;
import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel;
import com.evsanor.pressreader.android.oem.publications.view.ToolbarActionsView;
import com.evsanor.pressreader.android.oem.viewcontroller.kym.KyMWebViewerLayout;
import publications.PublicationsAdapter;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchQuery;
import com.evsanor.pressreader.android.publications.view.FilterButtonsView;
import com.evsanor.pressreader.android.view.model.UserInfo;

import androidx.core.content.ContextCompat;

import events.DownloadUpdatedEvent;
import events.LoginEvent;
import app.events.ServiceChangedEvent;
import events.UserInfoEvent;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import helpers.StringUtils;

import java.io.File;
import java.util.Set;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.functions.Function0;

import library.RemoveEvent;

import com.google.android.gms.tasks.OnCompleteListener;

import subscription.ui.LiveDataUtil;

import mappers.SearchResultMapper;

import messaging.MessagingService;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import onboarding2.ApplyStatusFunction;
import onboarding2.OnboardingManager;
import onboarding2.OnboardingStatus;
import onboarding2.ServiceStrategyAdapter;

import promotions.Promotions;

import query.QueryViewModel;

import io.reactivex.Single;

import removal.IssueRemovalTask;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

import io.reactivex.android.schedulers.AndroidSchedulers;

import services.DefaultService;

import viewmodel.RadioViewModel;

/**
 * target and kind never change after construction; the kind decides which branch of a switching
 * method runs.
 */
@SuppressWarnings({"unused", "unchecked", "rawtypes"})
public final class CallbackDispatcher implements LibraryCallbacks.Listener, Consumer, GSDialogListener,
        Predicate, BiFunction, OrderHelper.DismissListener, PremiumPrompt.Listener, SwipeRefreshLayout.OnRefreshListener,
        TabLayoutMediator.TabConfigurationStrategy, OnCompleteListener {

    public final Object target;
    // Set only by the constructors below, with one kind per target type.
    public final int kind;

    // data's type depends on kind: for example, kind 8 receives the selected library items as a
    // Set and kind 18 a search query object.
    @Override
    public void accept(Object data) {
        switch (kind){
            case 1:
                final Router router = (Router)target;
                final BookController.GotoEvent item = (BookController.GotoEvent)data;
                // Builds an intent that opens the content by id and type; it is started only while
                // the router still has an activity, otherwise the event is dropped.
                final Intent openIntent = AppServices.getInstance().getAccount().createIntent(item.content.contentId, item.content.contentType);
                Activity activity = router.getActivity();
                if (activity != null) {
                    activity.startActivity(openIntent);
                }
                break;
            case 2:
                BookController this0 = (BookController)target;
                kotlin.Pair paramsBundle = (kotlin.Pair)data;
                // Only the pair's first element, the book, is used.
                this0.openBook((Book)paramsBundle.getFirst());
                break;
            case 3:
                // A static helper on the panel applies the resource state to it.
                NewspaperViewNavigationPanel.applyResource((NewspaperViewNavigationPanel)target, (Resource)data);
                break;
            case 5:
                final CollectionController this5 = (CollectionController) target;
                final DownloadUpdatedEvent downloadEvent = (DownloadUpdatedEvent) data;
                // Only the item carried by the download event is refreshed, not the whole
                // collection.
                this5.refreshItem(downloadEvent.item);
                break;
            case 6:
                final MultipleGalviBexController this6 = (MultipleGalviBexController) target;
                // The Boolean value is never read; any emission refreshes the pager adapter.
                final Boolean updated = (Boolean) data;
                this6.pagerAdapter.refresh();
                break;
            case 8:
                ToolbarActionsView this8 = (ToolbarActionsView)target;
                Set<MyLibraryItem> selection = (Set<MyLibraryItem>)data;
                // Totals the lengths of the entries directly inside each selected item's library
                // folder without descending into subfolders; a null folder, or a null listFiles
                // result, adds 0.
                int count = selection.size();
                long totalSize = 0;
                for (MyLibraryItem item1 : selection) {
                    File issueFolder = item1.getLibraryDir(true);
                    long size = 0;
                    if (issueFolder!= null) {
                        File[] pages = issueFolder.listFiles();
                        if (pages != null && pages.length > 0) {
                            for (File child : pages) {
                                size += child.length();
                            }
                        }
                    }
                    totalSize += size;
                }

                // An empty selection shows a blank label; otherwise the count and the formatted
                // byte total fill the pattern %d / %s, e.g. 3 items become "3 / " followed by
                // StringUtils.formatFileSize of the total.
                String str = "";
                if (!selection.isEmpty()) {
                    str = LogFormatter.formatAndLog(new Object[]{count, StringUtils.formatFileSize(totalSize)}, 2, "%d / %s", "java.lang.String.format(format, *args)");
                }
                ((TextView) this8.findViewById(R.id.selection_size)).setText(str);

                // delete and lock are enabled while some selected item is not locked
                boolean allFlagged = true;
                for (MyLibraryItem item1 : selection) {
                    if (!item1.locked) {
                        allFlagged = false;
                        break;
                    }
                }

                // With an empty selection the loop leaves allFlagged true, so this makes it false
                // and delete and lock are disabled.
                allFlagged = !allFlagged;
                // unlock is enabled while some selected item is locked
                boolean all = true;
                for (MyLibraryItem item1 : selection) {
                    if (item1.locked) {
                        all = false;
                        break;
                    }
                }

                // all ends up true only when at least one selected item is locked; an empty
                // selection disables unlock as well.
                all = !all;

                // Enabled icons take the colorTintPrimary attribute resolved from the view's
                // theme, disabled ones a fixed disabled colour; SRC_IN tints each icon's shape
                // with the chosen colour.
                Resources.Theme themeDefault = this8.getContext().getTheme();
                TypedValue typedColorDefault = new TypedValue();
                themeDefault.resolveAttribute(R.attr.colorTintPrimary, typedColorDefault, true);
                int colorDefault = typedColorDefault.data;
                int colorDisabled = ContextCompat.getColor(this8.getContext(), R.color.navigation_text_color_disabled);

                ((ImageView)this8.findViewById(R.id.delete))
                        .setColorFilter(new PorterDuffColorFilter((allFlagged ? colorDefault : colorDisabled), PorterDuff.Mode.SRC_IN));
                ((ImageView) this8.findViewById(R.id.lock))
                        .setColorFilter(new PorterDuffColorFilter((allFlagged ? colorDefault : colorDisabled), PorterDuff.Mode.SRC_IN));
                ((ImageView)this8.findViewById(R.id.delete)).setEnabled(allFlagged);
                ((ImageView)this8.findViewById(R.id.lock)).setEnabled(allFlagged);


                ((ImageView)this8.findViewById(R.id.unlock))
                        .setColorFilter(new PorterDuffColorFilter((all ? colorDefault : colorDisabled), PorterDuff.Mode.SRC_IN));
                ((ImageView)this8.findViewById(R.id.unlock)).setEnabled(all);
                break;
            case 9:
                QueryViewModel this9 = (QueryViewModel)target;
                String q = (String)data;
                // The query string is stored as is, with no trimming or empty check.
                this9.query = q;
                break;
            case 10:
                MoreController this10 = (MoreController)target;
                UserInfo info = (UserInfo)data;
                View view;
                // The UserInfo itself is never read; the profile name is rebound from the
                // controller, and only while it has a view.
                if ((view = this10.getView()) != null) {
                    this10.bindProfileName(view);
                }
                break;
            case 11:
                final HomeController this11 = (HomeController) target;
                final DownloadUpdatedEvent downloadedUpdatedEvent2 = (DownloadUpdatedEvent) data;
                // While detached, the controller only sets pendingReload instead of refreshing the
                // item now.
                if (!this11.isAttached()) {
                    this11.pendingReload = true;
                } else {
                    this11.refreshItem(downloadedUpdatedEvent2.item);
                }

                break;

            case 12:
                MaterialButton this12 = (MaterialButton) target;
                final Boolean enabled = (Boolean) data;
                // data must be a non-null Boolean, because unboxing it for setEnabled would
                // otherwise throw.
                this12.setEnabled(enabled);
                break;

            case 13:
                KyMWebViewerLayout this13 = (KyMWebViewerLayout) target;
                Throwable err = (Throwable) data;
                // A static helper on the layout handles the load error for this instance.
                KyMWebViewerLayout.onLoadError(this13, err);
                break;

            case 15: // OnboardingManager
                OnboardingManager this15 = (OnboardingManager) target;
                LoginEvent args = (LoginEvent) data;
                // A status fetch needs a non-null event whose service is authorized and whose
                // account is set, plus a connection reported by the network manager; otherwise the
                // login event is ignored.
                boolean clientInfoAllowed = args != null && args.service != null && args.service.isAuthorized() && args.account != null;
                if (clientInfoAllowed && AppServices.getInstance().getNetworkManager().isConnected()) {
                    this15.fetchStatus(args.service, this15.disposables, ApplyStatusFunction.INSTANCE);
                }
                return;

            case 17:
                final AppServices this17 = (AppServices) target;
                final UserInfoEvent userInfoEvent = (UserInfoEvent) data;
                // The event's contents are unused; any user info change updates the badge count
                // through the app context.
                BadgeCounter.update(this17.context);
                break;

            case 18: // PublicationsSearchViewModel
                PublicationsSearchViewModel this18 = (PublicationsSearchViewModel) target;
                PublicationsSearchQuery query = (PublicationsSearchQuery) data;
                // An empty query text cancels any pending search and resets the results.
                if (query.getText().length() == 0) {
                    this18.cancelPending();
                    this18.resetSearch();
                } else if (Intrinsics.areEqual(this18.filter.searchText, query.getText()) &&
                        this18.sortType == query.getSorting()) {
                    // The same text with the same sorting as the current filter starts no new
                    // request.
                    return;
                } else {
                    // The sort is stored before the service check, so it sticks even when no
                    // service is found and no search runs.
                    this18.sortType = query.getSorting();
                    final String searchString = query.getText();
                    // The filter's first service is preferred, with DefaultService.get() as the
                    // fallback; if both are missing, nothing more happens.
                    final Service firstService = !this18.filter.services.isEmpty() ? this18.filter.services.get(0)
                            : DefaultService.get();
                    if (firstService != null) {
                        // The filter is replaced by an edited clone instead of being changed in
                        // place, and that clone is what SearchResultMapper receives.
                        NewspaperFilter filterCopy = this18.filter.clone();
                        filterCopy.searchText = searchString;
                        filterCopy.setService(firstService);
                        this18.filter = filterCopy;
                        // The earlier search is cancelled before the new one starts.
                        this18.cancelPending();
                        // A loading state derived from the current result value is published
                        // before the request goes out, and the same object is handed to both
                        // result consumers.
                        Resource.Loading resource = Resource.toLoading((Resource) this18
                                .resultLiveData.getValue(), (Throwable)null, false, 3, (Object)null);

                        this18.resultLiveData.setValue(resource);
                        // A null search string is sent as empty text, with page 0 and the stored
                        // sort; a failure resubscribes up to 3 more times before the error reaches
                        // the error consumer, and results are mapped against filterCopy and
                        // delivered on the main thread.
                        Single request = this18.repository.search(firstService, searchString != null ? searchString : "", 0, this18.sortType)
                                .retry(3L)
                                .map(new SearchResultMapper(filterCopy, this18))
                                .observeOn(AndroidSchedulers.mainThread());
                        // Consumer kind 1 handles success and kind 2 handles errors, and
                        // ConsumerSingleObserver takes them in that order.
                        SearchLoadConsumer onSuccess = new SearchLoadConsumer(this18, resource, 1);
                        SearchLoadConsumer onError = new SearchLoadConsumer(this18, resource, 2);
                        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
                        request.subscribe(observer);
                        // ConsumerSingleObserver is a Disposable, so storing it as searchJob keeps
                        // a handle on the running search.
                        this18.searchJob = observer;
                    }
                }
                break;


            case 19: // NewspaperSearchViewModel
                NewspaperSearchViewModel this19 = (NewspaperSearchViewModel) target;
                String query2 = (String) data;
                if (query2.length() == 0) {
                    this19.cancelSearchJob();
                    // When the archive is included, only the search text is cleared and the
                    // results reset; otherwise the whole filter is reset.
                    if (this19.includeArchive) {
                        this19.filter.searchText = null;
                        LiveDataUtil.reset(this19.resultLiveData);
                    } else {
                        this19.resetFilter();
                    }
                } else if (!Intrinsics.areEqual(this19.filter.searchText, query2)) {
                    // A non-empty query runs only if it differs from the current search text, so
                    // repeating the same text does nothing.
                    this19.search(query2);
                }
                break;

            case 23:
                ObjectRef this23 = (ObjectRef) target;
                Resource pageIssues = (Resource) data;
                // When ViewStateUtils.isLoading reports true, the pending completion callback runs
                // once and the ref is cleared, so later loading emissions find null and skip it.
                if (ViewStateUtils.isLoading(pageIssues)) {
                    Function0 onCompleteCallback = (Function0) this23.element;
                    if (onCompleteCallback != null) {
                        onCompleteCallback.invoke();
                    }

                    this23.element = null;
                }
                return;

            case 24: // TextBlock
                TextBlock this24 = (TextBlock) target;
                ServiceChangedEvent changedEvent24 = (ServiceChangedEvent) data;
                // The event's payload is unused; the current service is read from the subscription
                // store, and with none the event is ignored.
                Service v = AppServices.getInstance().getSubscriptionStore().getCurrentService();
                if (v != null) {
                    // The shared filter switches to the new service and the stored search text
                    // runs again, even if that text is null.
                    this24.searchStore.filter.setService(v);
                    this24.search(this24.searchStore.filter.searchText);
                }
                return;

            case 25: // SearchViewModel
                SearchViewModel this25 = (SearchViewModel) target;
                ServiceChangedEvent changedEvent25 = (ServiceChangedEvent) data;
                // Unlike kind 24, this uses the main service rather than the current one and
                // reruns through loadMore.
                Service v2 = AppServices.getInstance().getSubscriptionStore().getMainService();
                if (v2 != null) {
                    this25.searchStore.filter.setService(v2);
                    this25.loadMore(this25.searchStore.filter.searchText);
                }
                return;

            case 26:
                CatalogSearchViewModel this26 = (CatalogSearchViewModel) target;
                ServiceChangedEvent changedEvent26 = (ServiceChangedEvent) data;
                Service v3 = AppServices.getInstance().getSubscriptionStore().getCurrentService();
                if (v3 != null) {
                    this26.getFilter().setService(v3);
                    String filterText = this26.getFilter().searchText;
                    // Only a non-empty stored text is searched again, so a service change with no
                    // query just updates the filter.
                    if (filterText != null && filterText.length() != 0) {
                        this26.searchHandler.search(filterText);
                    }
                }
                return;

            case 30: { // the title search's model: the catalog's titles changed, its search runs again
                app.search.PublicationsSearchViewModel this30 = (app.search.PublicationsSearchViewModel) target;
                String text = this30.getQuery();
                // An empty query text skips the search.
                if (text.length() != 0) {
                    this30.repository.search(text);
                }
                return;
            }

            // Covers kind 29: the removal event is emitted and then the emitter completes, so the
            // stream ends after this one event.
            default:
                IssueRemovalTask this29 = (IssueRemovalTask) target;
                RemoveEvent removeEvent = (RemoveEvent) data;
                this29.emitter.onNext(removeEvent);
                this29.emitter.onComplete();
                return;
        }
    }

    // Kind 16 forwards the readiness flag to the promotion request's callback; any other kind
    // treats the target as the radio controller.
    @Override
    public void onResult(boolean isYaReady) {
        switch (kind) {
            case 16:
                Promotions.Request this16 = (Promotions.Request) this.target;
                this16.callback.invoke(isYaReady);
                return;

            default:
                RadioViewController fragment = (RadioViewController)this.target;
                // When ready, the radio view model is initialized only if its initialized flag is
                // still false; a null viewModel raises Kotlin's uninitialized-property exception.
                if (isYaReady) {
                    RadioViewModel m = fragment.viewModel;
                    if (m != null) {
                        if (!m.initialized) {
                            m.initialize();
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        // throwUninitializedPropertyAccessException throws; this line only
                        // satisfies flow analysis.
                        throw null;
                    }
                }
                return;
        }
    }

    // Combines two onboarding statuses under the adapter's strategy: Skip returns the second
    // argument and Overwrite the first. Merge lets COMPLETED win over CANCELLED_OR_ABORTED, which
    // wins over anything else; e.g. merging CANCELLED_OR_ABORTED with COMPLETED gives COMPLETED.
    @Override
    public Object apply(Object currentStatus, Object newStatus) {
        ServiceStrategyAdapter this14 = (ServiceStrategyAdapter) target;
        OnboardingStatus fromStatus = (OnboardingStatus) currentStatus;
        OnboardingStatus toStatus = (OnboardingStatus) newStatus;
        switch (this14.strategy) {
            case Skip:
                return toStatus;

            case Overwrite:
                return fromStatus;

             case Merge:
            // if one is COMPLETED result is COMPLETED
                if (fromStatus == OnboardingStatus.COMPLETED || toStatus == OnboardingStatus.COMPLETED) {
                    return OnboardingStatus.COMPLETED;
                } else if (fromStatus == OnboardingStatus.CANCELLED_OR_ABORTED || toStatus == OnboardingStatus.CANCELLED_OR_ABORTED) {
                    return OnboardingStatus.CANCELLED_OR_ABORTED;
                } else {
                    // When neither status is COMPLETED or CANCELLED_OR_ABORTED, the second
                    // argument is returned.
                    return toStatus;
                }

            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    // Returns false only when the bundle's issue response has a service whose name equals the
    // event service's name; with no response or no service it returns true. The event's service
    // must be non-null, since its name is read first.
    @Override
    public boolean test(Object data) {
        BundleIssuesViewModel.BundlePaymentOptions bundlePaymentOptions = (BundleIssuesViewModel.BundlePaymentOptions) target;
        LoginEvent e = (LoginEvent) data;
        GetIssuesResponse getIssuesResponse = bundlePaymentOptions.issueResponse;
        if ((getIssuesResponse != null ? getIssuesResponse.service : null) != null) {
            String serviceName = e.service.getName();
            GetIssuesResponse getIssuesResponse2 = bundlePaymentOptions.issueResponse;
            String str = null;
            Service service = getIssuesResponse2.service;
            if (service != null) {
                str = service.getName();
            }
            if (serviceName.equals(str)) {
                return false;
            }
        }
        return true;
    }


    @Override
    public void onComplete(Task task) {
        MessagingService this27 = (MessagingService) target;
        // Only a successful task with a non-null, non-empty token result updates the messaging
        // service; failures and empty tokens are ignored.
        if (task.isSuccessful()) {
            CharSequence token = (CharSequence) task.getResult();
            if (!(token == null || token.length() == 0)) {
                this27.updateToken((String) task.getResult());
            }
        }
    }

    // The sign-in activity finishes only when priceChanged is true, and the GSObject is never
    // read.
    @Override
    public void onDismiss(boolean priceChanged, GSObject gSObject) {
        AuthActivity this4 = (AuthActivity) target;

        if (priceChanged) {
            this4.finish();
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads suggestions from the hub view model held in the fragment's m
        // field; an unset model raises Kotlin's uninitialized-property exception.
        PageFragment this21 = (PageFragment) target;
        PublicationsHubViewModel this21_0 = this21.m;
        if (this21_0 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("publicationsViewModel");
            // throwUninitializedPropertyAccessException throws; this line only satisfies flow
            // analysis.
            throw null;
        } else {
            this21_0.loadSuggestions();
        }
    }

    /**
     * Kind 0 titles My Library's filter tabs; any other kind the publications filter tabs.
     */
    @Override
    public void onConfigureTab(com.google.android.material.tabs.TabLayout.Tab tab, int position) {
        if (kind == 0) {
            ((DownloadedFilterPanelView) target).configureTab(tab, position);
        } else {
            ((FilterButtonsView) target).configureTab(tab, position);
        }
    }

    /**
     * The order dialog's dismissal closes the sign-in screen, as its dialog's dismissal does.
     */
    @Override
    public void onDismiss2(boolean openReading) {
        // The null GSObject is safe to pass, since onDismiss never reads it.
        onDismiss(openReading, null);
    }

    // Each constructor fixes one kind for its target type, and the switching methods depend on it:
    // kind 28 reaches onResult's radio branch.
    public CallbackDispatcher(RadioViewController target) {
        this.target = target; this.kind = 28;
    }
    public CallbackDispatcher(ServiceStrategyAdapter target) {
        this.target = target; this.kind = 14;
    }
    public CallbackDispatcher(SearchViewModel target) {
        this.target = target; this.kind = 25;}
    public CallbackDispatcher(FilterButtonsView target) {
        this.target = target; this.kind = 20;
    }
    public CallbackDispatcher(PageFragment target) {
        this.target = target; this.kind = 21;
    }
    public CallbackDispatcher(BundleIssuesViewModel.BundlePaymentOptions target) {
        this.target = target; this.kind = 7;
    }
    public CallbackDispatcher(MessagingService target) {
        this.target = target; this.kind = 27;
    }
    public CallbackDispatcher(MultipleGalviBexController target) {
        this.target = target; this.kind = 6;
    }
    public CallbackDispatcher(OnboardingManager target) {
        this.target = target; this.kind = 15;
    }
    public CallbackDispatcher(AppServices target) {
        this.target = target; this.kind = 17;
    }
    public CallbackDispatcher(Promotions.Request target) {
        this.target = target; this.kind = 16;
    }
    public CallbackDispatcher(KyMWebViewerLayout target) {
        this.target = target; this.kind = 13;
    }
    public CallbackDispatcher(MoreController target) {
        this.target = target; this.kind = 10;
    }
    public CallbackDispatcher(PublicationsAdapter target) {
        this.target = target; this.kind = 22;
    }
    public CallbackDispatcher(CollectionController target) {
        this.target = target; this.kind = 5;
    }
    public CallbackDispatcher(PublicationsSearchViewModel target) {
        this.target = target; this.kind = 18;
    }
    // The search view model from app.search gets kind 30, separate from kind 18 for the issue
    // search model of the same simple name.
    public CallbackDispatcher(app.search.PublicationsSearchViewModel target) {
        this.target = target; this.kind = 30;
    }
    public CallbackDispatcher(AuthActivity target) {
        this.target = target; this.kind = 4;
    }
    public CallbackDispatcher(BookController target) {
        this.target = target; this.kind = 2;
    }
    public CallbackDispatcher(HomeController target) {
        this.target = target; this.kind = 11;
    }
    public CallbackDispatcher(ToolbarActionsView target) {
        this.target = target; this.kind = 8;
    }
    // The ref's element holds a nullable completion callback that kind 23 runs and then clears.
    public CallbackDispatcher(ObjectRef target) {
        this.target = target; this.kind = 23;
    }
    public CallbackDispatcher(CatalogSearchViewModel target) {
        this.target = target; this.kind = 26;
    }
    // Kind 29 is handled by accept's default branch.
    public CallbackDispatcher(IssueRemovalTask target) {
        this.target = target; this.kind = 29;
    }
    public CallbackDispatcher(NewspaperSearchViewModel target) {
        this.target = target; this.kind = 19;
    }
    public CallbackDispatcher(QueryViewModel target) {
        this.target = target; this.kind = 9;
    }
    public CallbackDispatcher(MaterialButton target) {
        this.target = target; this.kind = 12;
    }
    // The router supplies the activity that starts the content intent in kind 1.
    public CallbackDispatcher(Router target) {
        this.target = target; this.kind = 1;
    }
    public CallbackDispatcher(TextBlock target) {
        this.target = target; this.kind = 24;
    }
    public CallbackDispatcher(NewspaperViewNavigationPanel target) {
        this.target = target; this.kind = 3;
    }
    // Kind 0 is the only kind onConfigureTab sends to the My Library filter panel.
    public CallbackDispatcher(DownloadedFilterPanelView target) {
        this.target = target; this.kind = 0;
    }
}
