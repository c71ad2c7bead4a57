/*
 * Packs many small callbacks into one class: each constructor records a numeric type and two
 * captured objects, and each entry point casts owner and arg back to the types that constructor
 * took. accept switches on type to react to values from RxJava streams, such as setting up log
 * files, reporting failed services, sharing, opening books, loading catalog collections, showing
 * downloads, refreshing calendars and routing payment authorization. Some branches chain further
 * work by building new ActionCallback instances: type 5 hands its result to a type 7 instance, and
 * type 17 hands its result to a type 18 instance. subscribe runs the type 9 product query for
 * Single.create, onProductDetailsResponse serves type 10 and onResult serves type 21.
 */
package app.handlers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import api.CollectionsApi;

import app.di.AppServices;

import app.analytics.AppNavigator;

import billing.BillingCallback;
import billing.BillingManager;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;

import bookmodel.Book;

import app.catalog.CatalogCallback;
import app.catalog.CatalogViewModel;

import app.collection.CollectionController;

import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.bluelinelabs.conductor.Router;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.catalog.books.drm.model.License;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.pressreader.android.oem.publications.thumbnail.view.OrderThumbnailView;
import com.evsanor.pressreader.android.oem.publications.view.DownloadedExpandedView;
import com.evsanor.pressreader.android.oem.publications.view.DownloadedView;
import com.evsanor.pressreader.android.oem.publications.view.ToolbarActionsView;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.view.CalendarView;

import app.core.OrderHelper;
import app.core.Resource;
import app.core.StorageUtils;
import app.core.UserState;

import confirmation.ConfirmationController;

import collection.CollectionList;
import pages.TextRegion;

import app.books.DefaultBooksRepository;
import app.books.UserDataCache;

import dialogs.CodeInputDialog;
import dialogs.DialogCallback;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import app.pellevia.PelleViaAdapter;

import io.reactivex.functions.Consumer;

import app.galvibex.HomeController;

import hub.HubViewHolder;

import io.reactivex.internal.functions.Functions;

import issueorder.IssueOrderViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.FileHandler;
import java.util.logging.SimpleFormatter;

import json.JsonUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import kotlin.jvm.functions.Function1;

import subscription.ui.Mappers;

import articles.Article;
import model.IssueKey;

import app.navigation.Navigator;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import order.ServiceOrderViewModel;

import payment.PaymentAction;
import payment.PaymentCallback;
import app.premium.PaymentViewModel;

import profiles.UserProfile;

import publications.OemCatalogController;
import app.home.OemOrderController;

import publicationsvm.PublicationsViewModel;

import reader.BookReaderLauncher;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import sharing.ShareCallback;
import sharing.ShareHelper;

import io.reactivex.internal.operators.single.SingleCreate;

import app.theme.ViewStateUtils;

import io.reactivex.subjects.BehaviorSubject;

import subscription.IssueAccessService;
import app.billing.SubscriptionService;

import thumbnail.ThumbnailInfo;

import viewutils.ViewExtensions;

/**
 * Each instance is a single callback whose behaviour is fixed at construction by type, so the same
 * object can be passed wherever RxJava, the billing client or OrderHelper expects a listener.
 */
public final class ActionCallback implements Consumer, SingleOnSubscribe, ProductDetailsResponseListener, OrderHelper.ResultListener {
    /**
     * Chooses the branch in accept, and must match the constructor used, because owner and arg are
     * cast to the types that constructor took; a mismatch fails with a ClassCastException at call
     * time.
     */
    public final int type;
    /**
     * Holds the first captured object, usually the component whose state the callback changes; its
     * real type depends on type.
     */
    public final Object owner;
    /**
     * Holds the second captured object, such as a view model, view, emitter or context, again cast
     * according to type.
     */
    public final Object arg;

    /**
     * Type 1: accept receives a Throwable and reports the captured service as failed to the
     * subscription service's listener.
     */
    public ActionCallback(SubscriptionService subscriptionService, Service service) {
        type = 1;
        owner = subscriptionService;
        arg = service;
    }

    /**
     * Type 4: accept receives a comment link string and shares it together with the JSON object's
     * text.
     */
    public ActionCallback(Activity activity, JsonObject jsonObject) {
        type = 4;
        owner = activity;
        arg = jsonObject;
    }

    /**
     * Type 5: accept prepares a share for the text region and passes the resulting JsonElement on
     * to a type 7 instance.
     */
    public ActionCallback(Activity activity, TextRegion textRegion) {
        type = 5;
        owner = activity;
        arg = textRegion;
    }

    /**
     * Type 7 takes its arguments in the reverse order from type 4 (JSON first, activity second),
     * and that order alone sets it apart from the activity-first constructor.
     */
    public ActionCallback(JsonElement jsonElement, Activity activity) {
        type = 7;
        owner = jsonElement;
        arg = activity;
    }

    /**
     * Type 24: like types 13 and 14, but the failed service is pushed with onNext instead of
     * postValue.
     */
    public ActionCallback(Service service, IssueOrderViewModel issueOrderViewModel) {
        type = 24;
        owner = service;
        arg = issueOrderViewModel;
    }

    public ActionCallback(Service service, PublicationsViewModel publicationsViewModel) {
        type = 14;
        owner = service;
        arg = publicationsViewModel;
    }

    public ActionCallback(Service service, ServiceOrderViewModel serviceOrderViewModel) {
        type = 13;
        owner = service;
        arg = serviceOrderViewModel;
    }

    /**
     * Type 22: accept receives the list of downloads and switches between the placeholder and the
     * recycler view.
     */
    public ActionCallback(DownloadedExpandedView downloadedExpandedView, DownloadedView.DownloadsAdapter downloadsAdapter) {
        type = 22;
        owner = downloadedExpandedView;
        arg = downloadsAdapter;
    }

    /**
     * Type 25: accept receives a Boolean that sets both the toolbar actions' visibility and the
     * top margin of the captured view.
     */
    public ActionCallback(ToolbarActionsView toolbarActionsView, View view) {
        type = 25;
        owner = toolbarActionsView;
        arg = view;
    }

    public ActionCallback(CalendarView calendarView, IssueOrderViewModel issueOrderViewModel) {
        type = 23;
        owner = calendarView;
        arg = issueOrderViewModel;
    }

    /**
     * Type 2: accept receives a BookPagedResult, stores it as the repository's featured result and
     * passes the updated resource to loadCompletion.
     */
    public ActionCallback(DefaultBooksRepository defaultBooksRepository, Function1 loadCompletion) {
        type = 2;
        owner = defaultBooksRepository;
        arg = loadCompletion;
    }

    /**
     * Type 15: accept receives the code the user typed and redeems it, reporting back through the
     * alert dialog.
     */
    public ActionCallback(CodeInputDialog codeInputDialog, AlertDialog alertDialog) {
        type = 15;
        owner = codeInputDialog;
        arg = alertDialog;
    }

    /**
     * Type 9: the instance is a SingleOnSubscribe whose subscribe queries product details for the
     * product ids in the list.
     */
    public ActionCallback(List list, BillingManager billingManager) {
        type = 9;
        owner = list;
        arg = billingManager;
    }

    /**
     * Type 6: accept receives an article link and shares it with the article's section title.
     */
    public ActionCallback(Article article, Activity activity) {
        type = 6;
        owner = article;
        arg = activity;
    }

    /**
     * Types 16, 20 and 26 share one pattern: accept receives a Throwable, marks the article as
     * failed on the controller and shows a network error toast.
     */
    public ActionCallback(CollectionController collectionController, Article article) {
        type = 16;
        owner = collectionController;
        arg = article;
    }

    public ActionCallback(OemCatalogController oemCatalogController, Article article) {
        type = 26;
        owner = oemCatalogController;
        arg = article;
    }

    /**
     * Type 27: accept receives a Boolean and sets the switch without the controller treating the
     * change as a user action.
     */
    public ActionCallback(OemOrderController oemOrderController, SwitchCompat switchCompat) {
        type = 27;
        owner = oemOrderController;
        arg = switchCompat;
    }

    /**
     * Type 28: accept receives an IssueDateInfo and refreshes the calendar, thumbnail and issue
     * date text of the controller's view.
     */
    public ActionCallback(OemOrderController oemOrderController, IssueOrderViewModel issueOrderViewModel) {
        type = 28;
        owner = oemOrderController;
        arg = issueOrderViewModel;
    }

    /**
     * Type 17: accept receives a UserProfile, publishes its profile id and, when collections are
     * enabled, starts loading that profile's collections.
     */
    public ActionCallback(CatalogViewModel catalogViewModel, Service service) {
        type = 17;
        owner = catalogViewModel;
        arg = service;
    }

    /**
     * Type 18: the string is the profile id the collections were requested for; accept stamps it
     * on the received CollectionList.
     */
    public ActionCallback(CatalogViewModel catalogViewModel, String str) {
        type = 18;
        owner = catalogViewModel;
        arg = str;
    }

    /**
     * Type 0: accept runs when a subscription starts (it receives a Disposable) and opens the
     * rotating log files under the app's storage root.
     */
    public ActionCallback(FileLogger fileLogger, Context context) {
        type = 0;
        owner = fileLogger;
        arg = context;
    }

    /**
     * Type 21: used as an OrderHelper.ResultListener; onResult forwards the confirmation result
     * and clears the controller's pending request.
     */
    public ActionCallback(PaymentAction.ConfirmationRequest confirmationRequest, ConfirmationController confirmationController) {
        type = 21;
        owner = confirmationRequest;
        arg = confirmationController;
    }

    /**
     * Type 29 is handled by the default branch of accept, which receives a UserState and decides
     * where the payment flow goes next.
     */
    public ActionCallback(PaymentViewModel paymentViewModel, Service service) {
        type = 29;
        owner = paymentViewModel;
        arg = service;
    }

    /**
     * Type 10: used as the product details listener; the emitter is the SingleCreate.Emitter that
     * Single.create hands to its SingleOnSubscribe.
     */
    public ActionCallback(BillingManager billingManager, SingleEmitter singleEmitter) {
        type = 10;
        owner = billingManager;
        arg = singleEmitter;
    }

    /**
     * Type 8: the ObjectRef holds a Disposable that may be set after this callback is created, so
     * it is read only when accept runs.
     */
    public ActionCallback(BillingManager billingManager, Ref.ObjectRef objectRef) {
        type = 8;
        owner = billingManager;
        arg = objectRef;
    }

    /**
     * Type 19: accept rebinds the hub item at the adapter's selected position once a value
     * arrives.
     */
    public ActionCallback(HomeController homeController, PelleViaAdapter pelleViaAdapter) {
        type = 19;
        owner = homeController;
        arg = pelleViaAdapter;
    }

    public ActionCallback(HomeController homeController, Article article) {
        type = 20;
        owner = homeController;
        arg = article;
    }

    /**
     * Type 11: accept receives an OpenRequest and starts the reader from the router's activity
     * when the book is ready.
     */
    public ActionCallback(BookReaderLauncher bookReaderLauncher, Router router) {
        type = 11;
        owner = bookReaderLauncher;
        arg = router;
    }

    /**
     * Type 12: accept receives a License and opens the captured book's file with it.
     */
    public ActionCallback(BookReaderLauncher bookReaderLauncher, Book book) {
        type = 12;
        owner = bookReaderLauncher;
        arg = book;
    }

    /**
     * Type 3: accept receives a Throwable and pushes an error view state built from it into the
     * user subject.
     */
    public ActionCallback(BehaviorSubject userSubject, UserDataCache userDataCache) {
        type = 3;
        owner = userSubject;
        arg = userDataCache;
    }

    /**
     * Play billing 8 and later hand the details in a result object; its list goes to the method
     * below.
     */
    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult result) {
        // A null result object is turned into a null list, which the list overload then treats as
        // an empty response.
        onProductDetailsResponse(billingResult, result == null ? null : result.getProductDetailsList());
    }

    /**
     * Always completes the emitter exactly once: with the returned list when there is one,
     * otherwise with an empty list, so subscribers never see an error or a hang from a missing
     * list. The billing result is not inspected, so a failed query with a null list looks the same
     * to subscribers as a query that found no products.
     */
    public final void onProductDetailsResponse(BillingResult billingResult, List list) {
        BillingManager billingManager = (BillingManager) owner;
        SingleEmitter singleEmitter = (SingleEmitter) arg;
        Unit unit = null;
        if (list != null) {
            singleEmitter.onSuccess(list);
            unit = Unit.INSTANCE;
        }
        // unit stays null only when list was null, which makes this the fallback path that emits
        // EmptyList.INSTANCE.
        if (unit == null) {
            singleEmitter.onSuccess(EmptyList.INSTANCE);
        }
    }

    @Override
    public final void onResult(boolean z) {
        // Type 21 instance: owner is the confirmation request and arg the controller that holds it
        // as pending.
        PaymentAction.ConfirmationRequest confirmationRequest = (PaymentAction.ConfirmationRequest) owner;
        ConfirmationController confirmationController = (ConfirmationController) arg;
        // The request's callback runs before pendingRequest is cleared, so while the callback runs
        // the controller still points at this request.
        confirmationRequest.callback.invoke(Boolean.valueOf(z));
        confirmationController.pendingRequest = null;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.type;
        // Starts as 0 (View.VISIBLE); only the type 25 branch changes it, to 8 (View.GONE) when
        // the toolbar is hidden.
        int toolbarVisibility = 0;
        // Stays empty unless the type 6 branch finds a section, so a share of an article without a
        // section starts with an empty title before the two newlines.
        String sectionTitle = "";
        switch (i) {
            case 0:
                FileLogger fileLogger = (FileLogger) owner;
                Context context = (Context) arg;
                Disposable disposable2 = (Disposable) obj;
                try {
                    // The logs directory sits under the app's storage root; mkdir's result is
                    // ignored because it returns false when the directory already exists, which is
                    // fine here.
                    File file = new File(StorageUtils.getRootDir(context), "logs");
                    file.mkdir();
                    // java.util.logging rotates over 3 files named log0, log1 and log2 (the %g
                    // generation number), each capped at 5,242,880 bytes (5 × 1024 × 1024, 5 MiB),
                    // and append mode keeps earlier logs across restarts.
                    fileLogger.fileHandler = new FileHandler(new File(file, "log%g").getAbsolutePath(), 5242880, 3, true);
                    fileLogger.fileHandler.setFormatter(new SimpleFormatter());
                    return;
                } catch (Throwable th) {
                    th.printStackTrace();
                    return;
                }
            case 1:
                SubscriptionService subscriptionService = (SubscriptionService) owner;
                Service service = (Service) arg;
                Throwable th2 = (Throwable) obj;
                // The Throwable is not inspected; only the captured service is passed to the
                // listener.
                subscriptionService.listener.onServiceFailed(service);
                return;
            case 2:
                DefaultBooksRepository defaultBooksRepository = (DefaultBooksRepository) owner;
                Function1 loadCompletion = (Function1) arg;
                BookPagedResult bookPagedResult = (BookPagedResult) obj;
                Resource<BookPagedResult> resource = defaultBooksRepository.featuredResult;
                // The assignment inside the call stores the updated resource on the repository
                // before loadCompletion sees it, so the callback can read featuredResult and get
                // the same value.
                loadCompletion.invoke(defaultBooksRepository.featuredResult = Resource.update(resource, bookPagedResult, false, 2, null));
                return;
            case 3:
                BehaviorSubject userSubject = (BehaviorSubject) owner;
                UserDataCache userDataCache = (UserDataCache) arg;
                Throwable th3 = (Throwable) obj;
                // The user data cache supplies the context used to turn the throwable into an
                // error view state, which becomes the subject's latest value for current and later
                // subscribers.
                userSubject.onNext(ViewStateUtils.toErrorState(th3, userDataCache.context));
                return;
            case 4:
                Activity activity = (Activity) owner;
                JsonObject jsonObject = (JsonObject) arg;
                String commentLink = (String) obj;
                // The shared text is the comment's "text" field, a blank line, then the link; for
                // example text "Nice piece" and link L give "Nice piece\n\nL".
                ShareHelper.share(activity, null, null, JsonUtils.getString(jsonObject, "text") + "\n\n" + commentLink);
                AppServices.get().analytics.trackShare(AppNavigator.ShareContentType.Comment, commentLink);
                return;
            case 5:
                Activity sharingActivity = (Activity) owner;
                TextRegion textRegion = (TextRegion) arg;
                JsonElement element = (JsonElement) obj;
                // ShareCallback(0) is handed to prepareShare; the share itself happens later, in
                // the type 7 instance that receives the Single's value.
                Single single = ShareHelper.prepareShare(sharingActivity, textRegion.text, null, null, textRegion, new ShareCallback(0));
                ActionCallback shareCallback = new ActionCallback(element, sharingActivity);
                // Errors from the prepared share go to RxJava's default error consumer, which
                // forwards them to RxJavaPlugins.onError rather than to any screen.
                Consumer consumer = Functions.ERROR_CONSUMER;
                single.subscribe(new ConsumerSingleObserver<>(shareCallback, consumer));
                return;
            case 6:
                Article article = (Article) owner;
                Activity articleActivity = (Activity) arg;
                String articleLink = (String) obj;
                if (article.getSection() != null) {
                    sectionTitle = article.getSection().title;
                }
                ShareHelper.share(articleActivity, article, article.issueKey, sectionTitle + "\n\n" + articleLink);
                ShareHelper.trackShare(article, article.issueKey);
                return;
            case 7:
                JsonElement jsonElement = (JsonElement) owner;
                Activity issueActivity = (Activity) arg;
                String shareText = (String) obj;
                // The issue cid comes from the "issue" member of the JSON; if the member is
                // missing, get returns null and getAsString throws.
                String asString = jsonElement.getAsJsonObject().get("issue").getAsString();
                CatalogItem catalogItem = AppServices.get().catalog().findIssue(IssueKey.fromCid(asString));
                // The issue's display name comes from the catalog; an issue not found there is
                // shared with an empty name.
                String str = catalogItem != null ? catalogItem.name : "";
                ShareHelper.share(issueActivity, null, new IssueKey(asString, str), shareText);
                // Issue shares are tracked with an empty content string, unlike comment shares,
                // which pass the link.
                AppServices.get().analytics.trackShare(AppNavigator.ShareContentType.Issue, "");
                return;
            case 8:
                BillingManager billingManager = (BillingManager) owner;
                Ref.ObjectRef disposableRef = (Ref.ObjectRef) arg;
                Boolean bool = (Boolean) obj;
                Logger.log("Payment", "time to stop");
                // Closing the billing connection comes first, then the stored subscription is
                // disposed so no further values arrive at this callback.
                billingManager.billingClient.endConnection();
                Disposable disposable3 = (Disposable) disposableRef.element;
                // The element can still be null if the value arrives before the disposable was
                // stored in the ref.
                if (disposable3 != null) {
                    disposable3.dispose();
                }
                return;
            case 11:
                BookReaderLauncher bookReaderLauncher = (BookReaderLauncher) owner;
                Router router = (Router) arg;
                BookReaderLauncher.OpenRequest openRequest = (BookReaderLauncher.OpenRequest) obj;
                Book book = openRequest.book;
                // A ready book opens its reader intent; a book that is not ready reports failure
                // through its decrypt callback instead.
                if (book.isReady()) {
                    Intent intent = AppServices.get().navigator().getReaderIntent(book.id, false);
                    Activity routerActivity = router.getActivity();
                    // The router has no activity when it is detached, and in that case the intent
                    // is silently dropped.
                    if (routerActivity != null) {
                        routerActivity.startActivity(intent);
                    }
                } else {
                    book.decryptCallback.onResult(false);
                }
                return;
            case 12:
                BookReaderLauncher bookReaderLauncher2 = (BookReaderLauncher) owner;
                Book book2 = (Book) arg;
                License license = (License) obj;
                // The book's own filePath is passed along with the license, so the license must
                // belong to this book.
                bookReaderLauncher2.open(book2, license, book2.filePath);
                return;
            case 13:
                Service service2 = (Service) owner;
                ServiceOrderViewModel serviceOrderViewModel = (ServiceOrderViewModel) arg;
                Boolean bool2 = (Boolean) obj;
                boolean isNewFailure = false;
                // A false value means no failure, so nothing is recorded. The result of add
                // decides whether the failure is posted; with a collection that rejects duplicate
                // names, each service reaches the view model at most once.
                if (bool2.booleanValue()) {
                    isNewFailure = AppServices.get().serviceStatus().reportedServices.add(service2.getName());
                }
                if (isNewFailure) {
                    serviceOrderViewModel.failedService.postValue(service2);
                }
                return;
            case 14:
                Service service3 = (Service) owner;
                PublicationsViewModel publicationsViewModel = (PublicationsViewModel) arg;
                Boolean bool3 = (Boolean) obj;
                boolean isNewFailure2 = false;
                // Unlike type 13, a null service is allowed here and is simply ignored.
                if (service3 != null && bool3.booleanValue()) {
                    isNewFailure2 = AppServices.get().serviceStatus().reportedServices.add(service3.getName());
                }
                if (isNewFailure2) {
                    publicationsViewModel.failedService.postValue(service3);
                }
                return;
            case 15:
                CodeInputDialog codeInputDialog = (CodeInputDialog) owner;
                AlertDialog alertDialog = (AlertDialog) arg;
                String code = (String) obj;
                Navigator navigator = AppServices.get().navigator();
                Activity dialogActivity = codeInputDialog.getActivity();
                // Throws if the dialog is no longer attached to an activity, before any redeem
                // request starts.
                Intrinsics.checkNotNull(dialogActivity);
                // The redeem call targets the service named in the dialog's arguments.
                Single single2 = navigator.with(dialogActivity).redeemCode(code, codeInputDialog.args.serviceName);
                // DialogCallback modes 1 and 2 both act on the same alert dialog, one for a
                // successful redeem and one for a failed one.
                DialogCallback onRedeemed = new DialogCallback(alertDialog, 1);
                DialogCallback onRedeemFailed = new DialogCallback(alertDialog, 2);
                single2.subscribe(new ConsumerSingleObserver<>(onRedeemed, onRedeemFailed));
                return;
            case 16:
                CollectionController collectionController = (CollectionController) owner;
                Article article2 = (Article) arg;
                Throwable th4 = (Throwable) obj;
                collectionController.onArticleError(article2);
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(collectionController.getApplicationContext(), R.string.error_network_error, 0).show();
                return;
            case 17:
                CatalogViewModel catalogViewModel = (CatalogViewModel) owner;
                Service service4 = (Service) arg;
                UserProfile userProfile = (UserProfile) obj;
                MutableLiveData<Resource<String>> profileIdData = catalogViewModel.profileId;
                String profileId = userProfile.profileId;
                // The profile id is published before collections load, so observers of profileId
                // update even when collections are disabled or their request fails.
                profileIdData.postValue(new Resource.Success<>(profileId, false, 2));
                if (!AppServices.get().config().features.collectionsDisabled) {
                    String requestedProfileId = userProfile.profileId;
                    CompositeDisposable compositeDisposable = catalogViewModel.disposables;
                    // The request runs on the io scheduler and its result is delivered on the main
                    // thread, where the type 18 callback posts it.
                    Single single3 = CollectionsApi.getCollections(service4, requestedProfileId, true).map(Mappers.COLLECTIONS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                    // Capturing requestedProfileId ties the result to the profile that was asked
                    // for, even if the view model's profile changes while the request is in
                    // flight.
                    ActionCallback collectionsCallback = new ActionCallback(catalogViewModel, requestedProfileId);
                    CatalogCallback catalogCallback = new CatalogCallback(catalogViewModel, 3);
                    ConsumerSingleObserver observer = new ConsumerSingleObserver<>(collectionsCallback, catalogCallback);
                    single3.subscribe(observer);
                    // Adding the observer to the view model's disposables lets clearing them
                    // cancel an unfinished request.
                    compositeDisposable.add(observer);
                }
                return;
            case 18:
                CatalogViewModel catalogViewModel2 = (CatalogViewModel) owner;
                String listProfileId = (String) arg;
                CollectionList collectionList = (CollectionList) obj;
                // Removes at most one entry: the first collection whose id equals the view model's
                // current collection, so the current collection is not listed among the others.
                // For ids [a, b, c] with current b, index 0 does not match, index 1 does and is
                // removed, leaving [a, c].
                int size = collectionList.size();
                if (size > 0) {
                    int index = 0;
                    while (true) {
                        String itemId = ((Collection) collectionList.get(index)).id;
                        Collection collection = catalogViewModel2.collection;
                        // Throws if the view model has no current collection, but only when the
                        // list is non-empty, because an empty list skips the loop.
                        Intrinsics.checkNotNull(collection);
                        if (Intrinsics.areEqual(itemId, collection.id)) {
                            collectionList.remove(index);
                            break;
                        } else {
                            // Ends the scan after the last index with nothing removed; size is
                            // read once, which is safe because the loop stops as soon as it
                            // removes an item.
                            if (index + 1 >= size) {
                                break;
                            }
                            index++;
                        }
                    }
                }
                // The list is stamped with the requested profile id before being posted to both
                // collections and itemResult.
                collectionList.profileId = listProfileId;
                catalogViewModel2.collections.postValue(new Resource.Success<>(collectionList, false, 2));
                // The collection screen lists the profile's collections in its menu (itemResult).
                catalogViewModel2.itemResult.postValue(new Resource.Success<>(new pages.PageCollection(collectionList, listProfileId), false, 2));
                return;
            case 19:
                HomeController homeController = (HomeController) owner;
                PelleViaAdapter pelleViaAdapter = (PelleViaAdapter) arg;
                Pair pair = (Pair) obj;
                RecyclerView recyclerView = homeController.recyclerView;
                if (recyclerView != null) {
                    // The position comes from the captured adapter, but the binding is done by the
                    // controller's current adapter; the received Pair is not used.
                    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(pelleViaAdapter.selectedPosition);
                    // The item may be scrolled off screen and have no view holder, in which case
                    // nothing is rebound.
                    if (viewHolder == null) {
                        return;
                    }
                    PelleViaAdapter pelleViaAdapter2 = homeController.adapter;
                    if (pelleViaAdapter2 != null) {
                        // The view holder is cast to HubViewHolder, so the item at this position
                        // must use that holder type.
                        pelleViaAdapter2.bindItem(pelleViaAdapter.selectedPosition, (HubViewHolder) viewHolder);
                        return;
                    }
                    return;
                }
                return;
            case 20:
                HomeController homeController2 = (HomeController) owner;
                Article article3 = (Article) arg;
                Throwable th5 = (Throwable) obj;
                homeController2.onArticleError(article3);
                Toast.makeText(homeController2.getApplicationContext(), R.string.error_network_error, 0).show();
                return;
            case 22:
                DownloadedExpandedView downloadedExpandedView = (DownloadedExpandedView) owner;
                DownloadedView.DownloadsAdapter downloadsAdapter = (DownloadedView.DownloadsAdapter) arg;
                List downloads = (List) obj;
                // An empty list shows the placeholder (0 is VISIBLE) and hides the recycler (8 is
                // GONE) without touching the adapter, so it keeps its previous items.
                if (downloads.isEmpty()) {
                    downloadedExpandedView.findViewById(R.id.downloads_placeholder).setVisibility(0);
                    ((RecyclerView) downloadedExpandedView.findViewById(R.id.downloads_recycler_view)).setVisibility(8);
                    return;
                }
                // The adapter's list is replaced wholesale and notifyDataSetChanged redraws every
                // row.
                downloadsAdapter.items = downloads;
                downloadsAdapter.notifyDataSetChanged();
                downloadedExpandedView.findViewById(R.id.downloads_placeholder).setVisibility(8);
                ((RecyclerView) downloadedExpandedView.findViewById(R.id.downloads_recycler_view)).setVisibility(0);
                return;
            case 23:
                CalendarView calendarView = (CalendarView) owner;
                IssueOrderViewModel issueOrderViewModel = (IssueOrderViewModel) arg;
                Resource resource2 = (Resource) obj;
                // Only a successful resource updates the calendar; loading and error states leave
                // it unchanged.
                if (resource2 instanceof Resource.Success) {
                    Iterable iterable = (Iterable) ((Resource.Success) resource2).data;
                    // collectionSizeOrDefault uses the real size when data is a Collection and 10
                    // otherwise, only as the starting capacity.
                    ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                    for (CatalogItem item : (Iterable<CatalogItem>) iterable) {
                        arrayList.add(new IssueDateInfo(item));
                    }
                    // The calendar is centred on the view model's current issue cid, and refresh
                    // follows setData so the new dates are drawn.
                    calendarView.setData(issueOrderViewModel.getState().issue.cid, arrayList, "", false);
                    calendarView.refresh();
                    return;
                }
                return;
            case 24:
                Service service5 = (Service) owner;
                IssueOrderViewModel issueOrderViewModel2 = (IssueOrderViewModel) arg;
                Boolean bool4 = (Boolean) obj;
                boolean isNewFailure3 = false;
                if (service5 != null && bool4.booleanValue()) {
                    isNewFailure3 = AppServices.get().serviceStatus().reportedServices.add(service5.getName());
                }
                // Repeats the null check so onNext is never called with a null service, which
                // RxJava subjects reject.
                if (!isNewFailure3 || service5 == null) {
                    return;
                }
                issueOrderViewModel2.failedService.onNext(service5);
                return;
            case 25:
                ToolbarActionsView toolbarActionsView = (ToolbarActionsView) owner;
                View view = (View) arg;
                Boolean bool5 = (Boolean) obj;
                if (bool5.booleanValue()) {
                    // When shown, the captured view gets the toolbar height as a margin so it sits
                    // below the toolbar; when hidden, that margin drops to 0 and the toolbar
                    // actions become GONE.
                    ViewExtensions.updateMargins(view, null, Integer.valueOf(view.getContext().getResources().getDimensionPixelOffset(R.dimen.toolbar_height)), null, null, 13);
                } else {
                    ViewExtensions.updateMargins(view, null, 0, null, null, 13);
                    toolbarVisibility = 8;
                }
                toolbarActionsView.setVisibility(toolbarVisibility);
                return;
            case 26:
                OemCatalogController oemCatalogController = (OemCatalogController) owner;
                Article article4 = (Article) arg;
                Throwable th6 = (Throwable) obj;
                oemCatalogController.onArticleError(article4);
                Toast.makeText(oemCatalogController.getApplicationContext(), R.string.error_network_error, 0).show();
                return;
            case 27:
                OemOrderController oemOrderController = (OemOrderController) owner;
                SwitchCompat switchCompat = (SwitchCompat) arg;
                Boolean bool6 = (Boolean) obj;
                // The flag is true only while setChecked runs, so anything setChecked triggers
                // synchronously sees it set; it must be reset afterwards or later changes would
                // read as still coming from here.
                oemOrderController.updatingSwitch = true;
                switchCompat.setChecked(bool6.booleanValue());
                oemOrderController.updatingSwitch = false;
                return;
            case 28:
                OemOrderController oemOrderController2 = (OemOrderController) owner;
                IssueOrderViewModel issueOrderViewModel3 = (IssueOrderViewModel) arg;
                IssueDateInfo issueDateInfo = (IssueDateInfo) obj;
                // getView is read again before each update, and each update is skipped if the view
                // or its child is missing; the received IssueDateInfo itself is not used.
                View calendarRoot = oemOrderController2.getView();
                if (calendarRoot != null) {
                    CalendarView calendarView2 = (CalendarView) calendarRoot.findViewById(R.id.calendar_view);
                    if (calendarView2 != null) {
                        calendarView2.refresh();
                    }
                }
                // The thumbnail is computed from the controller's subscription even when there is
                // no view to bind it to.
                ThumbnailInfo thumbnailInfo = issueOrderViewModel3.getThumbnail(oemOrderController2.getSubscription());
                View thumbnailRoot = oemOrderController2.getView();
                if (thumbnailRoot != null) {
                    OrderThumbnailView orderThumbnailView = (OrderThumbnailView) thumbnailRoot.findViewById(R.id.thumbnailView);
                    if (orderThumbnailView != null) {
                        orderThumbnailView.bind(thumbnailInfo);
                    }
                }
                View issueDateRoot = oemOrderController2.getView();
                TextView issueDateView;
                if (issueDateRoot == null) {
                    issueDateView = null;
                } else {
                    issueDateView = (TextView) issueDateRoot.findViewById(R.id.issue_date);
                }
                if (issueDateView != null) {
                    issueDateView.setText(issueOrderViewModel3.getIssueDateText());
                }
                return;
            default:
                // Reached by type 29 instances: owner is the payment view model and arg the
                // service the user prefers to pay through.
                PaymentViewModel paymentViewModel = (PaymentViewModel) owner;
                Service preferredService = (Service) arg;
                UserState userState = (UserState) obj;
                Logger.log("Payment",
                        "handleAuthorizationResult preferredService=" + preferredService + ", userSubscriptionStatus=" + userState);
                // An unauthorized service sends the user to account registration unless the config
                // skips registration; the bundle carries the issues response and flags so the flow
                // can return to payment afterwards, and 2002 is passed as the navigation's request
                // code.
                if (!preferredService.isAuthorized() && !paymentViewModel.appConfig.features.skipRegistration) {
                    paymentViewModel.progress.postValue(Boolean.FALSE);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("get_issues_result", paymentViewModel.getIssuesResponse());
                    bundle.putBoolean("return_to_payment", true);
                    bundle.putBoolean("authorized_on_other_host", true);
                    bundle.putString("preferred_service", preferredService.getName());
                    PaymentAction.Screen screen = PaymentAction.Screen.RegisterAccount;
                    PaymentAction.Navigate navigate = new PaymentAction.Navigate(screen, bundle, 2002);
                    paymentViewModel.actions.setValue(navigate);
                } else {
                    // Once authorized (or registration skipped), the preferred service is recorded
                    // on the issues response before any later step reads it, including the access
                    // check below.
                    paymentViewModel.getIssuesResponse().service = preferredService;
                    // Subscribed users are done: an issue purchase that should open on success
                    // completes, and any other flow finishes with -1.
                    if (userState != null && userState.isSubscribed) {
                        paymentViewModel.progress.postValue(Boolean.FALSE);
                        if (paymentViewModel.isIssuePurchase() && paymentViewModel.openIssueOnSuccess) {
                            paymentViewModel.complete(null, null, true);
                        } else {
                            PaymentAction.Finish finish = new PaymentAction.Finish(-1);
                            paymentViewModel.actions.setValue(finish);
                        }
                    } else if (paymentViewModel.getIssuesResponse().getIssueCid() != null) {
                        CompositeDisposable disposables = paymentViewModel.disposables;
                        IssueAccessService issueAccessService = paymentViewModel.issueAccessService;
                        String issueCid = paymentViewModel.getIssuesResponse().getIssueCid();
                        Date issueDate = paymentViewModel.getIssuesResponse().getIssueDate();
                        boolean isLatest = paymentViewModel.getIssuesResponse().isLatest;
                        Service issueService = paymentViewModel.getIssuesResponse().service;
                        disposables.add(issueAccessService.checkAccess(issueCid, issueDate, isLatest, issueService, null, true)
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new PaymentCallback(paymentViewModel, 4)));
                    } else {
                        paymentViewModel.close(true);
                    }
                }
                return;
        }
    }

    @Override
    public final void subscribe(SingleEmitter singleEmitter) {
        List list = (List) owner;
        BillingManager billingManager = (BillingManager) arg;
        // A LinkedHashMap keeps insertion order; it is emitted empty when there is nothing to
        // query.
        LinkedHashMap map = new LinkedHashMap<>();
        // An empty id list or a billing client that is not ready completes at once with the empty
        // map instead of querying, so subscribers always get a value.
        if (!list.isEmpty() && billingManager.billingClient.isReady()) {
            // All ids are queried as one-time in-app products ("inapp"), not subscriptions.
            List<QueryProductDetailsParams.Product> products = billingManager.buildProducts(list, "inapp");
            QueryProductDetailsParams.Builder builder = QueryProductDetailsParams.newBuilder();
            builder.setProductList(products);
            QueryProductDetailsParams params = builder.build();
            // BillingCallback mode 0 receives the emitter and the map, so completing the Single is
            // left to that callback when the query answers.
            billingManager.billingClient.queryProductDetailsAsync(params, new BillingCallback(singleEmitter, map, 0));
        } else {
            singleEmitter.onSuccess(map);
        }
    }
}
