/*
 * Bundles many unrelated callbacks into one class. Each instance holds a kind number and three
 * captured values, and the interface method that fires reads the kind to pick a behaviour and cast
 * the three values back to their real types. The kind is fixed by which constructor was called, so
 * an instance must be registered only where its kind's interface method will be called; otherwise
 * the casts throw ClassCastException. accept(Object), accept(Object, Object), subscribe and
 * onMenuItemClick branch on kind, while the remaining listener methods read the fields for the one
 * kind that uses them. Kinds 14 and 15 chain: kind 14's subscribe passes a kind 15 instance to the
 * billing client, and that instance's onResponse completes the same Single emitter.
 */
package app.dispatch;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.lifecycle.MutableLiveData;

import account.AccountDetailsController;
import accounts.LoginRetry;

import articles.ArticleItem;

import app.articlesearch.ArticleSearchParams;

import io.reactivex.schedulers.Schedulers;

import com.android.billingclient.api.BillingResult;
import billing.SkuParams;
import billing.Transformer;

import books.BookSearchState;
import books.CatalogEvent;
import books.CatalogViewModel;
import books.InterestsViewModel;
import app.search.SearchViewModel;

import bundles.BundlesPresenter;

import calendar.CalendarController;

import callbacks.ActionAdapter;
import functions.Consumers;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import com.google.gson.JsonElement;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.autodelivery.manager.DQSyncWorker;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.CatalogNewspaper;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.catalog.books.model.BookCategory;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.pressreader.android.core.catalog.books.model.PagedResultMetadata;
import com.evsanor.pressreader.android.core.catalog.books.model.search.BookSearchAggregatesCategoryDataResponse;
import com.evsanor.pressreader.android.core.catalog.books.model.search.BookSearchAggregatesCategoryResponse;
import com.evsanor.pressreader.android.core.catalog.books.model.search.BookSearchAggregatesLanguageDataResponse;
import com.evsanor.pressreader.android.core.catalog.books.model.search.BookSearchAggregatesLanguageResponse;
import com.evsanor.pressreader.android.core.catalog.books.model.search.BookSearchAggregatesResponse;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryEvents;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;
import com.evsanor.pressreader.android.oem.viewcontroller.kym.KyMWebViewerLayout;
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.NativePelriDor;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.view.CalendarView;
import com.evsanor.pressreader.android.view.ParallaxScrollView;
import com.evsanor.pressreader.android.view.ViewerPage;

import app.comments.CommentsAdapter;

import comments.CommentsPresenter;
import comments.CommentsView;

import content.LoadResult;
import events.LoginEvent;

import core.AccessRules;
import app.core.DialogController;
import core.IssueItem;
import app.core.MutableHolder;
import core.NewspaperItem;
import app.core.OrderHelper;
import app.core.Resource;

import details.DetailsCallback;

import app.di.AppServices;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import com.google.android.datatransport.Encoding;

import bus.EventBus;

import filters.LanguageItem;
import filters.ViewSource;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import app.books.InterestsRepository;

import issuecalendar.CalendarListener;
import issuecalendar.CalendarViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.Pair;
import kotlin.Unit;

import lists.ListFactory;

import loader.ArticleListener;

import com.google.android.datatransport.runtime.logging.Logging;

import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics;
import com.google.android.datatransport.runtime.firebase.transport.GlobalMetrics;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.firebase.transport.LogSourceMetrics;
import com.google.android.datatransport.runtime.firebase.transport.StorageMetrics;
import com.google.android.datatransport.runtime.firebase.transport.TimeWindow;

import articles.Article;

import app.library.view.RequestTask;

import com.google.android.datatransport.runtime.util.PriorityMapping;

import products.Product;

import profile.ExternalSystem;

import profiles.ProfileConsumer;
import profiles.ProfileController;
import profiles.ProfileErrorConsumer;

import publications.ArticleSearchViewModel;
import app.issuesearch.PublicationsSearchViewModel;

import publicationsearch.SearchCallback;
import publicationsearch.SearchLoader;

import purchase.PurchaseRetry;

import billing.BillingManager;
import purchases.SkuDetailsCallback;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.Single;

import recovery.RecoveryRequester;

import util.ResourceUtils;

import io.reactivex.internal.operators.single.SingleCreate;

import io.reactivex.internal.functions.Functions;

import io.reactivex.internal.operators.single.SingleToObservable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import session.ActiveService;

import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;

import io.reactivex.subjects.Subject;

import subscription.ui.SubscriptionViewModel;

import support.CalendarDatesConsumer;
import app.handlers.Logger;

import text.Strings;

import com.google.android.datatransport.runtime.EncodedPayload;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

import app.ui.BaseActivity;
import app.dialogs.DialogListeners;
import com.evsanor.pressreader.android.core.net.ProfileRequest;
import social.SocialNetwork;

/**
 * Implements every listener interface any kind needs, so one object can be passed to RxJava, the
 * billing client, a popup menu, a scroll view, a dialog or the library item counter. Which method
 * is meaningful depends on the kind the constructor set.
 */
public final class CallbackDispatcher implements
        DialogController.ConfirmListener, Consumer, PopupMenu.OnMenuItemClickListener, BiConsumer, MyLibraryItem.CountListener, SingleOnSubscribe,
        Transformer, ParallaxScrollView.ScrollListener, CommentsView.Listener {
    // Selects which of the captured callbacks this instance carries out.
    public final int kind;
    /**
     * The three captured values are typed Object and mean something different for each kind, for
     * example a view model, a loading marker and a list. Each branch casts them to the types its
     * constructor took, so they must never be reassigned across kinds.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    @Override
    public void accept(Object obj) {
        // Single-value results and errors from RxJava streams arrive here. The cast of obj in each
        // branch is that branch's contract with its stream: a Throwable for error handlers, a
        // List, Boolean or result object for success handlers.
        switch (this.kind) {
            case 6: {
                SubscriptionViewModel subscriptionViewModel = (SubscriptionViewModel) this.first;
                Product product = (Product) this.second;
                SubscriptionViewModel.CompositeViewModel compositeViewModel = (SubscriptionViewModel.CompositeViewModel) this.third;
                Throwable th = (Throwable) obj;
                // These Kotlin intrinsic checks throw a NullPointerException naming the captured
                // value if the constructor was given null. Later branches use the same pattern, so
                // a null capture fails here rather than deeper inside the view model.
                Intrinsics.checkNotNullParameter(subscriptionViewModel, "this$0");
                Intrinsics.checkNotNullParameter(product, "$product");
                Intrinsics.checkNotNullParameter(compositeViewModel, "$model");
                // A failed purchase clears the loading flag first so the spinner stops, then
                // offers a retry object that holds the same view model, product and model.
                // Accepting the retry starts the same purchase again.
                subscriptionViewModel.loading.setValue(Boolean.FALSE);
                subscriptionViewModel.showError(null, new PurchaseRetry(subscriptionViewModel, product, compositeViewModel), null);
                return;
            }
            case 9: {
                OrderHelper orderHelper = (OrderHelper) this.first;
                Runnable runnable = (Runnable) this.second;
                MutableHolder mutableHolder = (MutableHolder) this.third;
                Boolean bool = (Boolean) obj;
                // The order attempt is over, so the busy flag is cleared and the caller's runnable
                // runs before any dialog. This happens whether the order succeeded or not. obj
                // must be a non-null Boolean, because it is unboxed below.
                orderHelper.inProgress = false;
                runnable.run();
                // A dialog appears only on failure and only while the activity is alive and not
                // finishing, because building an AlertDialog on a finishing activity can fail.
                // With no stored error the message comes from the holder; with an error a fixed
                // retry message is shown instead.
                if (!bool) {
                    Activity activity = orderHelper.activity;
                    if (activity != null && !activity.isFinishing()) {
                        Throwable error = orderHelper.error;
                        String message = (String) mutableHolder.value;
                        if (error == null) {
                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(orderHelper.activity);
                            builder.setTitle(R.string.error_dialog_title);
                            builder.setMessage(message);
                            builder.setPositiveButton(R.string.btn_ok, null);
                            builder.show();
                        } else {
                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(orderHelper.activity);
                            builder.setTitle(R.string.error_dialog_title);
                            builder.setMessage(R.string.error_contacting_server_retry);
                            builder.setPositiveButton(R.string.btn_ok, null);
                            builder.show();
                        }
                    }
                }
                // When a dismiss listener is set and the activity is still usable, the pending
                // order is cleared and the dialog is dismissed with the success flag. This runs on
                // both success and failure.
                if (orderHelper.dismissListener != null) {
                    Activity currentActivity = orderHelper.activity;
                    if (currentActivity != null && !currentActivity.isFinishing()) {
                        orderHelper.clearPendingOrder();
                        orderHelper.dismissDialog(bool);
                    }
                }
                return;
            }
            case 10: {
                RecoveryRequester recoveryRequester = (RecoveryRequester) this.first;
                String userName = (String) this.second;
                String email = (String) this.third;
                // The error is handed to the requester together with a retry that captures the
                // same user name and email, so a retry repeats the identical recovery request.
                recoveryRequester.handleError((Throwable) obj, new LoginRetry(recoveryRequester, userName, email));
                return;
            }
            case 12: {
                Resource resource = (Resource) this.first;
                BundlesPresenter presenter = (BundlesPresenter) this.second;
                Service service = (Service) this.third;
                List list = (List) obj;
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                Intrinsics.checkNotNullParameter(service, "$service");
                // Loaded bundles are applied only if the resource captured when the load began is
                // still the presenter's current value. If another load replaced it meanwhile, this
                // stale list is dropped and nothing is published or passed on.
                if (Intrinsics.areEqual(resource, presenter.bundles.current())) {
                    presenter.bundles.publish(new Resource.Loading<>(list, false, 2));
                    Intrinsics.checkNotNullExpressionValue(list, "loadedBundles");
                    presenter.onBundlesLoaded(service, list);
                }
                return;
            }
            case 16: {
                SearchLoader searchLoader = (SearchLoader) this.first;
                Function1 completion = (Function1) this.second;
                Service service = (Service) this.third;
                List list = (List) obj;
                Intrinsics.checkNotNullParameter(searchLoader, "this$0");
                Intrinsics.checkNotNullParameter(completion, "$completion");
                Intrinsics.checkNotNullParameter(service, "$service");
                // An empty id list ends the search at once: the loader's resource becomes a
                // success holding an empty list, and the same object goes to the completion. No
                // repository call is made.
                if (list.isEmpty()) {
                    EmptyList emptyList = EmptyList.INSTANCE;
                    completion.invoke(searchLoader.resource = new Resource.Success<>(emptyList, false, 2));
                } else {
                    // For a non-empty list the loader is marked as loading, and a fresh filter is
                    // built with the service and the ids as items. The search callback receives
                    // the loader, the completion and the list, and finishes the search.
                    searchLoader.resource = new Resource.Loading<>(null, false, 3);
                    NewspaperFilter filter = ViewSource.newFilter();
                    filter.setService(service);
                    filter.items = list;
                    searchLoader.repository.search(filter, new SearchCallback(searchLoader, completion, list));
                }
                return;
            }
            case 17: {
                CalendarViewModel viewModel = (CalendarViewModel) this.first;
                CalendarView calendarView = (CalendarView) this.second;
                com.bluelinelabs.conductor.Controller controller = (CalendarController) this.third;
                Boolean visible = (Boolean) obj;
                Intrinsics.checkNotNullParameter(viewModel, "$vm");
                Intrinsics.checkNotNullParameter(calendarView, "$view");
                Intrinsics.checkNotNullParameter(controller, "this$0");
                Intrinsics.checkNotNullExpressionValue(visible, "it");
                // Only a visible calendar whose selection already has a calendar with dates starts
                // observing. When hidden, the view is just set to View.GONE below and any existing
                // subscription is left as it is.
                if (visible) {
                    controller.getActivity();
                    if (viewModel.getSelection().calendar != null && viewModel.getSelection().calendar.dates != null) {
                        Service service = viewModel.getSelection().service;
                        String cid = viewModel.getSelection().cid;
                        Pair pair = new Pair<>(service, cid);
                        Observable stream = viewModel.calendarRepository.observe(pair);
                        // The stream is obtained for the service and cid pair, and a refresh is
                        // then requested for the same pair. The refresh is expected to push fresh
                        // dates into the stream subscribed just below.
                        viewModel.calendarRepository.refresh(pair, null);
                        Disposable subscription = viewModel.subscription;
                        // Any earlier subscription is disposed and cleared before the new one is
                        // stored, so two streams never update the same calendar view when it is
                        // shown repeatedly.
                        if (subscription != null) {
                            subscription.dispose();
                            viewModel.subscription = null;
                        }
                        // Dates are read on the computation scheduler and delivered on the main
                        // thread, where the consumer updates the calendar view. Errors go to
                        // RxJava's missing-error handler, so a failure in this stream is reported
                        // as unhandled instead of being shown.
                        viewModel.subscription = stream.subscribeOn(Schedulers.computation())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new CalendarDatesConsumer(calendarView, viewModel), Functions.ON_ERROR_MISSING,
                                        Functions.EMPTY_ACTION, Functions.emptyConsumer());
                        // The listener gets the same service and cid pair, so date picks refer to
                        // the calendar being observed.
                        calendarView.setListener(new CalendarListener(viewModel, pair));
                    }
                }
                // 8 and 0 are View.GONE and View.VISIBLE. true shows the calendar and false
                // removes it from layout.
                calendarView.setVisibility(!visible ? 8 : 0);
                return;
            }
            case 18:
                // A failed page load is forwarded, together with the layout, the page and the
                // captured string, to the layout's static handler.
                KyMWebViewerLayout.onLoadFailed((KyMWebViewerLayout) this.first, (ViewerPage) this.second,
                        (String) this.third, (Throwable) obj);
                return;
            case 19: {
                Resource resource = (Resource) this.first;
                Subject subject = (Subject) this.second;
                Function1 loadCallback = (Function1) this.third;
                Throwable error = (Throwable) obj;
                Intrinsics.checkNotNullParameter(resource, "$resource");
                Intrinsics.checkNotNullParameter(subject, "$subject");
                Intrinsics.checkNotNullParameter(loadCallback, "$loadCallback");
                // The failed resource is copied into an error state with an empty message. A
                // silent resource does not put that error on the subject, so observers keep their
                // previous state, but the load callback receives the error in every case.
                Resource.Error errorValue = Resource.copy$default(resource, "", true, null, false, 12, null);
                if (!ResourceUtils.isSilent(resource)) {
                    subject.onNext(errorValue);
                }
                loadCallback.invoke(errorValue);
                return;
            }
            case 20: {
                PublicationsSearchViewModel viewModel = (PublicationsSearchViewModel) this.first;
                Resource.Loading startLoadingValue = (Resource.Loading) this.second;
                List currentCollections = (List) this.third;
                PublicationsSearchResult newCollections = (PublicationsSearchResult) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                Intrinsics.checkNotNullParameter(startLoadingValue, "$startLoadingValue");
                // The result is used only while the LiveData still holds the exact loading value
                // set when this request began. A newer search that replaced it makes this result
                // stale, and it is dropped.
                if (Intrinsics.areEqual(viewModel.results.getValue(), startLoadingValue)) {
                    List<CatalogNewspaper> newspapers = (List) newCollections.getNewspapers().getItems();
                    // hasMore is true when this response has more newspapers than the caller
                    // already held. For example, 20 current and 40 returned gives true, while 20
                    // returned gives false. A null item list counts as 0.
                    boolean hasMore = (newspapers == null ? 0 : newspapers.size()) > currentCollections.size();
                    viewModel.results.setValue(new Resource.Success<>(newCollections, hasMore));
                }
                return;
            }
            case 21: {
                ArticleSearchViewModel viewModel = (ArticleSearchViewModel) this.first;
                Resource.Loading startLoadingValue = (Resource.Loading) this.second;
                List currentArticles = (List) this.third;
                List newArticles = (List) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                Intrinsics.checkNotNullParameter(startLoadingValue, "$startLoadingValue");
                // As in the publications branch, a page is applied only if the loading marker
                // captured at request time is still current.
                if (Intrinsics.areEqual(viewModel.results.getValue(), startLoadingValue)) {
                    // The new list starts with the articles already shown, then the pending ones,
                    // and the view model then merges this page in. The result's second argument is
                    // the count before this page, so with 30 current articles it is 30.
                    ArrayList articles = new ArrayList<>();
                    articles.addAll(currentArticles);
                    articles.addAll(viewModel.pendingArticles);
                    Intrinsics.checkNotNullExpressionValue(newArticles, "newArticles");
                    viewModel.mergeArticles(articles, newArticles);
                    MutableLiveData<Resource<ArticlesSearchResult>> results = viewModel.results;
                    int size = currentArticles.size();
                    ArticleSearchParams searchArticleParams = viewModel.searchArticleParams;
                    // searchArticleParams is a Kotlin lateinit property. Reading it before it is
                    // set throws UninitializedPropertyAccessException, so a page must not arrive
                    // before a search was started.
                    if (searchArticleParams == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("searchArticleParams");
                        throw null;
                    }
                    String text = searchArticleParams.params.getText();
                    Intrinsics.checkNotNullExpressionValue(text, "searchArticleParams.params.text");
                    ArticlesSearchResult searchResult = new ArticlesSearchResult(articles, size, text);
                    results.setValue(new Resource.Success<>(searchResult, false, 2));
                }
                return;
            }
            case 22: {
                ArticleSearchViewModel viewModel = (ArticleSearchViewModel) this.first;
                Resource.Loading startLoadingValue = (Resource.Loading) this.second;
                ArticleSearchParams params = (ArticleSearchParams) this.third;
                List newArticles = (List) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                Intrinsics.checkNotNullParameter(startLoadingValue, "$startLoadingValue");
                Intrinsics.checkNotNullParameter(params, "$params");
                // A first page merges into an empty list, unlike the append branch above. The
                // merge runs even when the result is then dropped as stale, and the offset passed
                // on is 0.
                ArrayList<ArticleItem> articles = new ArrayList<>();
                Intrinsics.checkNotNullExpressionValue(newArticles, "newArticles");
                viewModel.mergeArticles(articles, newArticles);
                if (Intrinsics.areEqual(viewModel.results.getValue(), startLoadingValue)) {
                    MutableLiveData<Resource<ArticlesSearchResult>> results = viewModel.results;
                    String text = params.params.getText();
                    Intrinsics.checkNotNullExpressionValue(text, "params.params.text");
                    ArticlesSearchResult searchResult = new ArticlesSearchResult(articles, 0, text);
                    results.setValue(new Resource.Success<>(searchResult, false, 2));
                }
                return;
            }
            case 23: {
                String filterKeyword = (String) this.first;
                Resource current = (Resource) this.second;
                SearchViewModel viewModel = (SearchViewModel) this.third;
                BookPagedResult searchResult = (BookPagedResult) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                // A non-null next page token means more pages exist. It adds one Loader item after
                // the books, so 3 books with a token give 4 hub items and without a token give 3.
                boolean hasMore = searchResult.nextPageToken != null;
                Iterable iterable = searchResult.getBooks();
                int capacity = CollectionsKt.collectionSizeOrDefault(iterable, 10);
                ArrayList bookItems = new ArrayList<>(capacity);
                for (Book book : (Iterable<Book>) iterable) {
                    HubItem.SingleBook singleBook = new HubItem.SingleBook(book);
                    bookItems.add(new HubItemView.Book(singleBook));
                }
                List hubItems = CollectionsKt.plus(bookItems,
                        hasMore ? ListFactory.listOf(new HubItemView.Loader()) : EmptyList.INSTANCE);
                List languages;
                // With no filter keyword this is a fresh search, and the language facets are
                // rebuilt from the response's aggregates. A missing metadata or aggregates object,
                // or an empty list, leaves an empty list.
                if (filterKeyword == null) {
                    PagedResultMetadata metadata = searchResult.metadata;
                    if (metadata != null) {
                        BookSearchAggregatesResponse aggregates = metadata.aggregates;
                        if (aggregates != null) {
                            List<BookSearchAggregatesLanguageResponse> languageResponses = aggregates.languages;
                            if (languageResponses != null && !languageResponses.isEmpty()) {
                                int languageCapacity = CollectionsKt.collectionSizeOrDefault(languageResponses, 10);
                                ArrayList languageItems = new ArrayList<>(languageCapacity);
                                languages = languageItems;
                                for (BookSearchAggregatesLanguageResponse response : languageResponses) {
                                    // The companion is read but not used. Each language item takes
                                    // its code and name from the data object, and its count from
                                    // the response entry.
                                    Object companion = LanguageItem.Companion;
                                    BookSearchAggregatesLanguageDataResponse data = response.data;
                                    String code = data.code;
                                    String name = data.name;
                                    int count = response.count;
                                    LanguageItem languageItem = new LanguageItem(code, name);
                                    languageItem.count = count;
                                    languageItems.add(languageItem);
                                }
                            } else {
                                languages = EmptyList.INSTANCE;
                            }
                        } else {
                            languages = null;
                        }
                    } else {
                        languages = null;
                    }
                    if (languages == null) {
                        languages = EmptyList.INSTANCE;
                    }
                } else {
                    Resource.Success success;
                    if (current instanceof Resource.Success) {
                        success = (Resource.Success) current;
                    } else {
                        success = null;
                    }
                    BookSearchState state;
                    if (success != null && (state = (BookSearchState) success.data) != null) {
                        languages = state.languages;
                    } else {
                        languages = null;
                    }
                    if (languages == null) {
                        languages = EmptyList.INSTANCE;
                    }
                }
                List categories;
                // Categories follow the same two paths as languages: rebuilt from aggregates on a
                // fresh search, or carried over from the current success state when a keyword is
                // set. Each category gets its id, code and name from the data object, and its
                // count from the entry.
                if (filterKeyword == null) {
                    PagedResultMetadata metadata = searchResult.metadata;
                    if (metadata != null) {
                        BookSearchAggregatesResponse aggregates = metadata.aggregates;
                        if (aggregates != null) {
                            List<BookSearchAggregatesCategoryResponse> categoryResponses = aggregates.categories;
                            if (categoryResponses != null && !categoryResponses.isEmpty()) {
                                int categoryCapacity = CollectionsKt.collectionSizeOrDefault(categoryResponses, 10);
                                ArrayList categoryItems = new ArrayList<>(categoryCapacity);
                                for (BookSearchAggregatesCategoryResponse response : categoryResponses) {
                                    Integer id = response.data.id;
                                    BookSearchAggregatesCategoryDataResponse data = response.data;
                                    String code = data.code;
                                    String name = data.name;
                                    Integer count = response.count;
                                    categoryItems.add(new BookCategory(id, code, name, count, null, 16, null));
                                }
                                categories = categoryItems;
                            } else {
                                categories = EmptyList.INSTANCE;
                            }
                        } else {
                            categories = null;
                        }
                    } else {
                        categories = null;
                    }
                    if (categories == null) {
                        categories = EmptyList.INSTANCE;
                    }
                } else {
                    Resource.Success success;
                    if (current instanceof Resource.Success) {
                        success = (Resource.Success) current;
                    } else {
                        success = null;
                    }
                    BookSearchState state;
                    if (success != null && (state = (BookSearchState) success.data) != null) {
                        categories = state.categories;
                    } else {
                        categories = null;
                    }
                    if (categories == null) {
                        categories = EmptyList.INSTANCE;
                    }
                }
                NewspaperFilter newspaperFilter = viewModel.filter;
                // The view model's filter must already be set, because checkNotNull throws on
                // null. The new state reuses that filter, so the search keeps its settings.
                Intrinsics.checkNotNull(newspaperFilter);
                EmptyList emptyList = EmptyList.INSTANCE;
                // loadedCount is 0 for an unfiltered search and the number of books in this page
                // when a keyword is set. For example, 12 books under a keyword give 12.
                int loadedCount = filterKeyword == null ? 0 : searchResult.getBooks().size();
                BookSearchState searchState = new BookSearchState(newspaperFilter, hubItems, emptyList, emptyList,
                        languages, null, null, categories, loadedCount);
                viewModel.state.setValue(new Resource.Success<>(searchState, false, 2));
                // The token is stored after the state is published. The next page request then
                // continues from this response, and a null token marks the end.
                viewModel.nextPageToken = searchResult.nextPageToken;
                return;
            }
            case 25: {
                List currentInterests = (List) this.first;
                InterestsRepository interestRepository = (InterestsRepository) this.second;
                InterestsViewModel viewModel = (InterestsViewModel) this.third;
                List newInterests = (List) obj;
                Intrinsics.checkNotNullParameter(interestRepository, "$interestRepository");
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                // The existing interests, if any, are copied first, then the repository merges the
                // new page into that copy, so the current list object is not changed in place.
                ArrayList interests = new ArrayList<>();
                if (currentInterests != null) {
                    interests.addAll(currentInterests);
                }
                Intrinsics.checkNotNullExpressionValue(newInterests, "newInterests");
                interestRepository.merge(interests, newInterests);
                MutableLiveData liveInterests = viewModel.interests;
                Object value = liveInterests.getValue();
                // The LiveData must already hold a value, because checkNotNull throws on null. The
                // value itself is read but not used when building the update.
                Intrinsics.checkNotNull(value);
                Resource previous = (Resource) value;
                // A full page suggests more may follow. With a page size of 20, 20 new items give
                // hasMore true and 7 give false; an empty page gives false.
                boolean hasMore = newInterests.size() >= interestRepository.pageSize;
                liveInterests.setValue(new Resource.Success<>(interests, hasMore));
                return;
            }
            case 27: {
                NativePelriDor nativePelriDor = (NativePelriDor) this.first;
                String issueId = (String) this.second;
                String articleId = (String) this.third;
                LoadResult loadResult = (LoadResult) obj;
                int viewCount = NativePelriDor.VIEW_COUNT;
                // After the load, every child view is removed and the article is loaded again by
                // its issue and article ids, so old views do not stay beside the new ones.
                nativePelriDor.removeAllViews();
                nativePelriDor.loadArticle(issueId, articleId);
                return;
            }
            default: {
                CommentsPresenter commentsPresenter = (CommentsPresenter) this.first;
                Collection collection = (Collection) this.second;
                Runnable runnable = (Runnable) this.third;
                JsonElement jsonElement = (JsonElement) obj;
                int requestCode = CommentsPresenter.REQUEST_CODE;
                // Reached by every kind not listed above, and built with kind 29 for a comment
                // that was removed on the server. The progress indicator is hidden before the list
                // changes.
                commentsPresenter.hideProgress();
                CommentsAdapter commentsAdapter = (CommentsAdapter) commentsPresenter.list.getAdapter();
                // The removed comment is taken out of the adapter's items before renumbering. Its
                // own position field therefore keeps the old value, which the removal notice below
                // depends on.
                commentsAdapter.items.remove(collection);
                // Positions restart right after the optional header: at 1 without a header and at
                // 2 with one. With a header and three remaining items, they become 2, 3 and 4.
                int position = (commentsAdapter.hasHeader ? 1 : 0) + 1;
                Iterator<Collection> iterator = commentsAdapter.items.iterator();
                while (iterator.hasNext()) {
                    iterator.next().position = position;
                    position++;
                }
                // The adapter is told which row vanished, using the old position, so the list
                // animates the removal instead of redrawing everything. The optional runnable runs
                // last.
                commentsAdapter.notifyItemRemoved(collection.position);
                if (runnable != null) {
                    runnable.run();
                }
                return;
            }
        }
    }

    @Override
    public void onCountChanged(int count) {
        DQSyncWorker worker = (DQSyncWorker) this.first;
        Context context = (Context) this.second;
        MyLibraryItem item = (MyLibraryItem) this.third;
        Intrinsics.checkNotNullParameter(worker, "this$0");
        Intrinsics.checkNotNullParameter(context, "$context");
        Intrinsics.checkNotNullParameter(item, "$item");
        worker.downloader.prepare(context);
        // An item that still needs downloading is queued, and a completed item posts a library
        // change event and updates the library record. Both checks are made on every call.
        if (item.needsDownload()) {
            worker.downloader.enqueue(context, item);
        }
        if (item.isCompleted()) {
            EventBus.INSTANCE.post(new MyLibraryEvents.ItemChanged());
            AppServices.get().library.update(item);
        }
    }

    /** Used for kind 26: the article details scrolled, and the callback moves the header with them. */
    @Override
    public void onScrollChanged(ParallaxScrollView view, int scrollY, int oldScrollY) {
        ((DetailsCallback) this.third).onScrolled(scrollY);
    }

    @Override
    public void onResponse(BillingResult billingResult, List list) {
        BillingManager billingManager = (BillingManager) this.first;
        SingleEmitter emitter = (SingleEmitter) this.second;
        List inAppList = (List) this.third;
        Intrinsics.checkNotNullParameter(billingManager, "this$0");
        Intrinsics.checkNotNullParameter(emitter, "$it");
        Intrinsics.checkNotNullParameter(inAppList, "$inAppList");
        Intrinsics.checkNotNullParameter(billingResult, "$noName_0");
        Unit unit;
        if (list == null) {
            unit = null;
        } else {
            List merged = CollectionsKt.plus(inAppList, list);
            emitter.onSuccess(merged);
            unit = Unit.INSTANCE;
        }
        // unit stays null only when no list came back, so exactly one onSuccess call is made on
        // each path.
        if (unit == null) {
            emitter.onSuccess(inAppList);
        }
    }

    @Override
    public void onConfirm() {
        AccountDetailsController controller = (AccountDetailsController) this.first;
        View view = (View) this.second;
        String userName = (String) this.third;
        Intrinsics.checkNotNullParameter(controller, "this$0");
        Intrinsics.checkNotNullParameter(view, "$view");
        Intrinsics.checkNotNullParameter(userName, "$userName");
        controller.showUserMenu(view, userName);
    }

    @Override
    public void subscribe(SingleEmitter emitter) {
        switch (this.kind) {
            case 13: {
                BillingManager billingManager = (BillingManager) this.first;
                List skuList = (List) this.second;
                Map skuInfoList = (Map) this.third;
                Intrinsics.checkNotNullParameter(billingManager, "this$0");
                Intrinsics.checkNotNullParameter(skuList, "$skuList");
                Intrinsics.checkNotNullParameter(skuInfoList, "$skuInfoList");
                // Kind 13 queries the listed SKUs as subscriptions. The SkuDetailsCallback fills
                // the captured map and completes the emitter.
                List<com.android.billingclient.api.QueryProductDetailsParams.Product> products = billingManager.buildProducts(skuList, "subs");
                com.android.billingclient.api.QueryProductDetailsParams.Builder paramsBuilder = com.android.billingclient.api.QueryProductDetailsParams.newBuilder();
                paramsBuilder.setProductList(products);
                com.android.billingclient.api.QueryProductDetailsParams params = paramsBuilder.build();
                billingManager.client.querySubscriptions(params, new SkuDetailsCallback(emitter, skuInfoList, 1));
                return;
            }
            default: {
                BillingManager billingManager = (BillingManager) this.first;
                SkuParams params = (SkuParams) this.second;
                List inAppList = (List) this.third;
                Intrinsics.checkNotNullParameter(billingManager, "this$0");
                Intrinsics.checkNotNullParameter(params, "$params");
                Intrinsics.checkNotNullParameter(inAppList, "$inAppList");
                // Kind 14 queries products and passes a kind 15 instance carrying the same emitter
                // and in-app list, whose onResponse emits the combined list.
                billingManager.client.queryProducts(params, new CallbackDispatcher(billingManager, emitter, inAppList));
                return;
            }
        }
    }

    @Override
    public void accept(Object obj, Object obj2) {
        switch (this.kind) {
            case 8: {
                Activity activity = (Activity) this.first;
                IssueItem newspaper = (NewspaperItem) this.second;
                Function0 onPermissionGranted = (Function0) this.third;
                MyLibraryItem item = (MyLibraryItem) obj;
                Throwable error = (Throwable) obj2;
                Intrinsics.checkNotNullParameter(activity, "$activity");
                Intrinsics.checkNotNullParameter(newspaper, "$newspaper");
                Intrinsics.checkNotNullParameter(onPermissionGranted, "$onPermissionGranted");
                // Access is checked only when a library item came back. An expire time of 0 or
                // less means no expiry.
                if (item != null) {
                    Date expireTime = item.expireTime > 0 ? new Date(item.expireTime) : null;
                    // An item whose expiry lies before the current time, or an activity under
                    // access restrictions, starts the order flow. The activity must be a
                    // BaseActivity, because it is cast to one here.
                    boolean expired = expireTime != null && expireTime.before(Calendar.getInstance().getTime());
                    if (expired || AccessRules.isRestricted(activity)) {
                        RequestTask requestTask = AppServices.get().newOrderFlow((BaseActivity) activity);
                        requestTask.cid = newspaper.getCid();
                        requestTask.issueDate = newspaper.getIssueDate();
                        requestTask.service = AppServices.get().services().byName(item.getServiceName());
                        // The order flow gets the newspaper's cid and issue date, and the service
                        // looked up by the item's service name. The permission callback runs only
                        // when the flow completes; in the plain case it runs at once.
                        requestTask.onComplete = new ActionAdapter(onPermissionGranted);
                        requestTask.start();
                    } else {
                        onPermissionGranted.invoke();
                    }
                }
                // Every error is logged. A dialog appears only for a ResponseException with a
                // non-empty message, so other failures produce no visible feedback.
                if (error != null) {
                    Logger.error("checkAccessPermission", error);
                    if (error instanceof ResponseException) {
                        String message = error.getMessage();
                        if (!(message == null || message.length() == 0)) {
                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity,
                                    R.style.Theme_Pressreader_Info_Dialog_Alert);
                            String dialogMessage = error.getMessage();
                            builder.setMessage(dialogMessage);
                            builder.setPositiveButton(R.string.btn_ok, DialogListeners.DISMISS);
                            builder.show();
                        }
                    }
                }
                return;
            }
            default: {
                CatalogItem catalogItem = (CatalogItem) this.first;
                CatalogViewModel viewModel = (CatalogViewModel) this.second;
                CatalogItem it = (CatalogItem) this.third;
                LoginEvent event = (LoginEvent) obj;
                Throwable error = (Throwable) obj2;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                Intrinsics.checkNotNullParameter(it, "$it");
                // Kind 24. The event applies only when its item equals the captured catalog item.
                // A null event yields null, which never matches a non-null item.
                if (Intrinsics.areEqual(event == null ? null : event.item, catalogItem)) {
                    viewModel.loading.setValue(Boolean.FALSE);
                    Intrinsics.checkNotNullExpressionValue(it.service, "it.service");
                    viewModel.events.setValue(new CatalogEvent.Reload());
                    // Reload is posted and then replaced with null, so the LiveData no longer
                    // holds the event afterwards. Observers that attach later do not receive the
                    // reload again.
                    viewModel.events.setValue(null);
                }
                return;
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Kind 30: the menu of a linked social account on the account screen.
        if (this.kind == 30) {
            return onSocialAccountMenuItemClick(menuItem);
        }
        // Kind 7. Item 1 sends a request for the external system's id and hands the outcome to the
        // profile consumers. Item 2 shows details for the captured string. Other ids do nothing.
        ProfileController controller = (ProfileController) this.first;
        ExternalSystem externalSystem = (ExternalSystem) this.second;
        String str = (String) this.third;
        Objects.requireNonNull(controller);
        int itemId = menuItem.getItemId();
        if (itemId != 1) {
            if (itemId == 2) {
                controller.showDetails(str);
            }
        } else {
            CompositeDisposable disposables = controller.disposables;
            String id = externalSystem.getId();
            Single task = new ApiRequest(ActiveService.get(), Strings.concat("profile/ExternalSystems/", id)).send();
            // The request is added to the controller's disposables, so it is disposed along with
            // the controller's other subscriptions. Its results are observed on the main thread.
            disposables.add(new SingleToObservable<>(task).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProfileConsumer(controller, 3), new ProfileErrorConsumer(controller, 7)));
        }
        // true marks the click as handled on every path, including unknown item ids.
        return true;
    }

    /**
     * Kind 5, used by onConfirm.
     */
    public CallbackDispatcher(AccountDetailsController first, View second, String third) {
        this.kind = 5;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Kind 8, used by the two-argument accept to check access to a newspaper issue.
     */
    public CallbackDispatcher(Activity first, NewspaperItem second, Function0 third) {
        this.kind = 8;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Kind 11, used by onCountChanged.
     */
    public CallbackDispatcher(DQSyncWorker first, Context second, MyLibraryItem third) {
        this.kind = 11;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Kind 24, used by the two-argument accept. first is compared with the login event's item, and
     * third must be non-null.
     */
    public CallbackDispatcher(CatalogItem first, CatalogViewModel second, CatalogItem third) {
        this.kind = 24;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Kind 18, the viewer page load error handler.
     */
    public CallbackDispatcher(KyMWebViewerLayout first, ViewerPage second, String third) {
        this.kind = 18;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Kind 26. Only third is read, by onScrollChanged.
     */
    public CallbackDispatcher(ArticleDetailsView first, ParallaxScrollView second, DetailsCallback third) {
        this.kind = 26;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Kind 27, reloads an article by issue and article id after a load result.
     */
    public CallbackDispatcher(NativePelriDor first, String second, String third) {
        this.kind = 27;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Kind 28, used by onLoaded.
     */
    public CallbackDispatcher(NativePelriDor first, Article second, ArticleListener.Callback third) {
        this.kind = 28;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Kind 6, the purchase error handler with retry.
     */
    public CallbackDispatcher(SubscriptionViewModel first, Product second, SubscriptionViewModel.CompositeViewModel third) {
        this.kind = 6;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Kind 10, the account recovery error handler with retry.
     */
    public CallbackDispatcher(RecoveryRequester first, String second, String third) {
        this.kind = 10;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Kind 21, appends a page of articles to third, the articles already shown.
     */
    public CallbackDispatcher(ArticleSearchViewModel first, Resource.Loading second, List third) {
        this.kind = 21;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Kind 22, the first page of an article search for the captured params.
     */
    public CallbackDispatcher(ArticleSearchViewModel first, Resource.Loading second, ArticleSearchParams third) {
        this.kind = 22;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Kind 20. third is the current collection list, whose size decides whether more results
     * exist.
     */
    public CallbackDispatcher(PublicationsSearchViewModel first, Resource.Loading second, List third) {
        this.kind = 20;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Kind 17, reacts to visibility changes of the issue calendar.
     */
    public CallbackDispatcher(CalendarViewModel first, CalendarView second, CalendarController third) {
        this.kind = 17;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Kind 23. first is the filter keyword, null for a fresh search, and second is the state
     * current when the request began.
     */
    public CallbackDispatcher(String first, Resource second, SearchViewModel third) {
        this.kind = 23;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /** The next page of the search screen's interests, into its book sections. */
    public CallbackDispatcher(List first, InterestsRepository second, app.search.ContentViewModel third) {
        // Builds a kind 25 instance that wraps the content view model's book sections in a new
        // InterestsViewModel.
        this(first, second, new InterestsViewModel(third.bookSections));
    }

    /**
     * Kind 25. first may be null when no interests were loaded before.
     */
    public CallbackDispatcher(List first, InterestsRepository second, InterestsViewModel third) {
        this.kind = 25;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Kind 29, handled by the default branch of accept.
     */
    public CallbackDispatcher(CommentsPresenter first, Collection second, Runnable third) {
        this.kind = 29;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Kind 7, used by onMenuItemClick for a profile's external system.
     */
    public CallbackDispatcher(ProfileController first, ExternalSystem second, String third) {
        this.kind = 7;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Kind 15, built by kind 14's subscribe and used by onResponse.
     */
    public CallbackDispatcher(BillingManager first, SingleEmitter second, List third) {
        this.kind = 15;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Kind 13, the subscription branch of subscribe.
     */
    public CallbackDispatcher(BillingManager first, List second, Map third) {
        this.kind = 13;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Kind 14, the default branch of subscribe.
     */
    public CallbackDispatcher(BillingManager first, SkuParams second, List third) {
        this.kind = 14;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Kind 9, handles the success flag of an order attempt.
     */
    public CallbackDispatcher(OrderHelper first, Runnable second, MutableHolder third) {
        this.kind = 9;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Kind 12. first is the bundles resource current when the load began.
     */
    public CallbackDispatcher(Resource first, BundlesPresenter second, Service third) {
        this.kind = 12;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Kind 19, turns a load error into an error resource.
     */
    public CallbackDispatcher(Resource first, Subject second, Function1 third) {
        this.kind = 19;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Kind 30: the menu of a linked social account (third is the linked account's id, null when
     * the network is not linked). Item 1 unlinks it and then loads the account again; item 2, the
     * account name, only closes the menu.
     */
    public CallbackDispatcher(AccountDetailsController first, SocialNetwork second, String third) {
        this.kind = 30;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    private boolean onSocialAccountMenuItemClick(MenuItem menuItem) {
        // Only the controller and the network are read. The linked id in third is not needed for
        // either item.
        AccountDetailsController controller = (AccountDetailsController) this.first;
        SocialNetwork network = (SocialNetwork) this.second;
        if (menuItem.getItemId() == 1) {
            // Item 1 sends the delete on the io scheduler and observes on the main thread. The
            // same reload consumer handles both success and error, so the screen refreshes either
            // way. The request is disposed with the controller's other subscriptions.
            controller.disposables.add(new ProfileRequest(controller.service, "profile/ExternalSystems/" + network.getId())
                    .delete()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SocialAccountReload(controller), new SocialAccountReload(controller)));
        }
        return true;
    }

    /** Loads the account screen again once an unlink request has ended, whatever its outcome. */
    private static final class SocialAccountReload implements Consumer<Object> {
        private final AccountDetailsController controller;

        SocialAccountReload(AccountDetailsController controller) {
            this.controller = controller;
        }

        @Override
        public void accept(Object result) {
            // The error path receives a Throwable and logs it, while a success result is ignored
            // apart from triggering the reload.
            if (result instanceof Throwable) {
                Logger.error("AccountDetails", (Throwable) result);
            }
            // The reload runs only while the controller is attached to an activity and not
            // destroyed, because the request can finish after the screen is gone.
            if (controller.getActivity() != null && !controller.isDestroyed()) {
                controller.loadAccountData();
            }
        }
    }

    @Override
    public void onLoaded(ArticleListener.Callback callback) {
        NativePelriDor.onArticleLoaded((NativePelriDor) this.first, (Article) this.second,
                (ArticleListener.Callback) this.third, callback);
    }
}
