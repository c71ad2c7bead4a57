/*
 * One RxJava Consumer class whose id picks how a PublicationViewModel reacts to an event.
 * Publication, subscription and library changes reload publications, login reloads fully, logout
 * resets issuesState to Idle, and UI refreshes re-emit UI state. Catalog refreshes reload
 * depending on openState. A NewspaperGroup either goes straight to Success or is set to Loading
 * while latestIssuesLoader fetches its latest issues, one request per cid when cidFilterEnabled is
 * true, otherwise one request for a comma-joined cid list. Each case casts its argument, so each
 * instance must be subscribed only to the event type its id expects.
 */
package catalog.hub;

import app.core.Resource;
import app.di.AppServices;
import app.theme.ViewStateUtils;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.publications.model.HubItem;

import events.CatalogRefreshEvent;
import events.LibraryChangedEvent;
import events.LoginEvent;
import events.LogoutEvent;
import events.PublicationsChangedEvent;
import events.SubscriptionsChangedEvent;

import model.NewspaperGroup;

import java.util.List;

import ui.UiRefreshEvent;

public final class EventConsumer implements io.reactivex.functions.Consumer {
    public final int id;
    public final PublicationViewModel viewModel;

    public EventConsumer(PublicationViewModel publicationViewModel, int i) {
        this.id = i;
        this.viewModel = publicationViewModel;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.id) {
            case 0:
                PublicationsChangedEvent publicationsChangedEvent = (PublicationsChangedEvent) obj;
                PublicationViewModel publicationViewModel = this.viewModel;
                // Throws if the view model is null.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(publicationViewModel, "this$0");
                publicationViewModel.loadPublications();
                return;
            case 1:
                SubscriptionsChangedEvent subscriptionsChangedEvent = (SubscriptionsChangedEvent) obj;
                PublicationViewModel publicationViewModel2 = this.viewModel;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(publicationViewModel2, "this$0");
                publicationViewModel2.loadPublications();
                return;
            case 2:
                LibraryChangedEvent libraryChangedEvent = (LibraryChangedEvent) obj;
                PublicationViewModel publicationViewModel3 = this.viewModel;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(publicationViewModel3, "this$0");
                publicationViewModel3.loadPublications();
                return;
            case 3:
                LoginEvent loginEvent = (LoginEvent) obj;
                PublicationViewModel publicationViewModel4 = this.viewModel;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(publicationViewModel4, "this$0");
                publicationViewModel4.reload();
                return;
            case 4:
                LogoutEvent logoutEvent = (LogoutEvent) obj;
                PublicationViewModel publicationViewModel5 = this.viewModel;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(publicationViewModel5, "this$0");
                // Logout only clears the issues state; nothing is reloaded here.
                publicationViewModel5.issuesState.setValue(new Resource.Idle<>());
                return;
            case 5:
                UiRefreshEvent uiRefreshEvent = (UiRefreshEvent) obj;
                PublicationViewModel publicationViewModel6 = this.viewModel;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(publicationViewModel6, "this$0");
                publicationViewModel6.emitUiState();
                return;
            case 6:
                CatalogRefreshEvent refreshEvent = (CatalogRefreshEvent) obj;
                PublicationViewModel publicationViewModel7 = this.viewModel;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(publicationViewModel7, "this$0");
                // Reloads when openState is anything other than Opened, so None also triggers a
                // reload, unlike the default case below.
                if (publicationViewModel7.openState != PublicationViewModel.OpenState.Opened) {
                    publicationViewModel7.reload();
                    return;
                }
                return;
            case 7:
                NewspaperGroup group = (NewspaperGroup) obj;
                PublicationViewModel publicationViewModel8 = this.viewModel;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(publicationViewModel8, "this$0");
                Boolean bool = publicationViewModel8.cidFilterEnabled;
                // Throws if cidFilterEnabled has not been set before the first group arrives.
                kotlin.jvm.internal.Intrinsics.checkNotNull(bool);
                if (bool.booleanValue()) {
                    // The Loading state carries the group so the reads of issuesState below see
                    // its newspapers.
                    Resource<NewspaperGroup> resource = new Resource.Loading<>(group, false, 2);
                    publicationViewModel8.issuesState.setValue(resource);
                    Service service = AppServices.getInstance().getSubscriptionStore().getService();
                    // With no current service, issuesState stays at Loading.
                    if (service != null) {
                        NewspaperGroup currentGroup = ViewStateUtils.dataOrNull(publicationViewModel8.issuesState.getValue());
                        List list = currentGroup != null ? currentGroup.newspapers : null;
                        if (list == null) {
                            list = EmptyList.INSTANCE;
                        }
                        // A group with no newspapers has nothing to fetch, so the Loading state is
                        // replaced by Success holding the same group.
                        if (list.isEmpty()) {
                            NewspaperGroup loadedGroup = ViewStateUtils.dataOrNull(publicationViewModel8.issuesState.getValue());
                            if (loadedGroup != null) {
                                Resource<NewspaperGroup> successResource = new Resource.Success<>(loadedGroup, false, 2);
                                publicationViewModel8.issuesState.setValue(successResource);
                                return;
                            }
                        }
                        // Load each newspaper separately; an error stops the remaining loads
                        for (HubItem.Newspaper newspaper : (List<HubItem.Newspaper>) list) {
                            String cid = newspaper.getNewspaper().cid;
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(cid, "item.newspaper.cid");
                            kotlin.Pair bundleParam = new kotlin.Pair<>(service, cid);
                            // Each request pairs the service with one newspaper's cid; the handler
                            // receives that same pair.
                            Resource<List<CatalogItem>> result = publicationViewModel8.latestIssuesLoader.load(bundleParam, new LoadResultHandler(publicationViewModel8, bundleParam));
                            // An Error returned directly is applied through onCidLoaded before
                            // stopping; a direct Success is applied and the loop continues, and
                            // other return values are not handled here.
                            if (result instanceof Resource.Error) {
                                publicationViewModel8.onCidLoaded(result, bundleParam);
                                return;
                            }
                            if (result instanceof Resource.Success) {
                                publicationViewModel8.onCidLoaded(result, bundleParam);
                            }
                        }
                        return;
                    }
                    return;
                } else if (group.newspapers.isEmpty()) {
                    Resource<NewspaperGroup> resource2 = new Resource.Success<>(group, false, 2);
                    publicationViewModel8.issuesState.setValue(resource2);
                    return;
                } else if (publicationViewModel8.hasAllSection) {
                    Resource<NewspaperGroup> resource3 = new Resource.Success<>(group, false, 2);
                    publicationViewModel8.issuesState.setValue(resource3);
                    return;
                } else {
                    Resource<NewspaperGroup> resource4 = new Resource.Loading<>(group, false, 2);
                    publicationViewModel8.issuesState.setValue(resource4);
                    Service service = AppServices.getInstance().getSubscriptionStore().getService();
                    if (service != null) {
                        NewspaperGroup currentGroup2 = ViewStateUtils.dataOrNull(publicationViewModel8.issuesState.getValue());
                        List newspapers = currentGroup2 != null ? currentGroup2.newspapers : null;
                        if (newspapers == null) {
                            newspapers = EmptyList.INSTANCE;
                        }
                        // Joins every newspaper's cid with commas, no prefix or suffix and no
                        // limit (-1), so the "..." truncation marker is never used; e.g. cids a
                        // and b give "a,b".
                        String newspaperCids = CollectionsKt.joinToString(newspapers, ",", "", "", -1, "...", CidExtractor.instance);
                        kotlin.Pair bundleParam = new kotlin.Pair<>(service, newspaperCids);
                        Resource<List<CatalogItem>> result = publicationViewModel8.latestIssuesLoader.load(bundleParam, new ResultUpdater(publicationViewModel8));
                        // A null result does nothing here; a returned result is applied only when
                        // it is loading or has content.
                        if (result != null) {
                            if (ViewStateUtils.isLoadingOrContent(result)) {
                                publicationViewModel8.applyResult(result);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
            default:
                CatalogRefreshEvent refreshEvent2 = (CatalogRefreshEvent) obj;
                PublicationViewModel publicationViewModel9 = this.viewModel;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(publicationViewModel9, "this$0");
                // Reloads only when the view is Closed; None and Opened are left alone.
                if (publicationViewModel9.openState == PublicationViewModel.OpenState.Closed) {
                    publicationViewModel9.reload();
                    return;
                }
                return;
        }
    }
}
