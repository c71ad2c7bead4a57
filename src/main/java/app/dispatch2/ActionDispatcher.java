/*
 * Packs many small callbacks into one class. Each constructor stores a receiver in owner, an
 * argument in payload and a fixed kind number. The interface method the caller invokes later casts
 * those two fields back to the types that constructor took, then acts on them: it updates
 * view-model values, a view's fields, a service's client list or a cache. Only accept and
 * subscribe switch on kind. Every other entry point casts without checking, so an instance must be
 * handed only to the interface that matches its constructor, or a ClassCastException follows. Of
 * all the entry points, apply alone returns a value.
 */
package app.dispatch2;

import app.consent.AuthorizationController;
import app.consent.EmailConsentDialog;

import android.app.Activity;
import android.net.Uri;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import app.payment2.BundlePurchaseHelper;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import kotlin.collections.EmptyList;
import kotlin.collections.CollectionsKt;

import com.google.gson.JsonObject;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.downloading.DownloadService;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryEvents;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;
import com.evsanor.pressreader.android.reading.nativeflow.SimpleArticleView;
import com.evsanor.pressreader.android.reading.nativeflow.SourceClickListener;
import com.evsanor.pressreader.android.view.DotPager;

import app.payment.PaymentController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import tokens.AccessToken;

import articles.Article;
import articles.ArticleImage;
import model.IssueKey;
import model.PageList;

import reader.ArticleLoader;

import account.AccountDetailsController;
import account.AccountDialogListener;

import kotlin.jvm.functions.Function2;

import app.di.AppServices;

import api.OrderResponse;

import app.core.AuthorizationCallback;
import app.core.DialogButton;
import app.core.DialogController;
import app.core.ErrorEvent;
import app.core.NullableValue;
import app.core.OrderCancelListener;
import app.core.OrderHelper;
import app.core.Resource;
import app.core.UserState;
import app.util.ServiceAccess;

import app.viewmodel.ServiceViewModel;
import app.trial2.TrialBannerFragment;
import app.norriria.CampaignFragment;
import app.subscription.ui.SubscriptionOrderViewModel;
import app.subscription.ui.SubscriptionPickerViewModel;
import subscription.ui.SubscriptionViewModel;

import analytics.AnalyticsTracker2;
import com.google.android.gms.analytics.HitBuilders.EventBuilder;
import com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder;

import app.database.CatalogDatabase;

import app.analytics.AppNavigator;

import campaign.Campaign;
import config.ImageServer;

import bus.EventBus;

import app.payment2.BaseFragment2;

import transform.TopCropTransformation;

import imaging.ImageOptions;

import io.reactivex.functions.BiFunction;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.operators.single.SingleCreate;

import articleview.ArticleDialogListener;

import auth.AuthProvider;
import auth.WebAuthDialog;

import cache.CachedResponse;
import cache.ResponseCache;

import catalog.CatalogViewModel;

import migration.MigrationStrategy;
import migration.PublicationMigration;

import subscriptions.AutoDeliverySubscription;
import subscriptions.ui.MySubscriptionViewHolder;

import actions.RetrySubscriptionAction;

import sorting.SubscriptionComparators;

import json.JsonUtils;

import themes.ThemedContext;

import toolbar.ArticleToolbar;

import pager.PageIndicator;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import tasks.CompletionListener;
import java.util.concurrent.Executor;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Kinds map to entry points as follows: 2 goes to handle, 3 to onComplete, 4 to onArticleReady, 14
 * to onPageChanged, 22 to apply, 23 to onConfirm, 26 and 27 to subscribe, and 28 to
 * onCountChanged. Every other kind set by a constructor goes through accept, and kind 29 lands in
 * its default branch.
 */
public final class ActionDispatcher implements Deferred.DeferredHandler, CompletionListener, ArticleLoader.Callback, Consumer, PageIndicator.OnPageChangeListener, BiFunction, DialogController.ConfirmListener, SingleOnSubscribe, MyLibraryItem.CountListener {
    /**
     * Second constructor argument: the data a handler works with, such as a filter, a key, a
     * service or a callback. Its type depends on kind.
     */
    public final Object payload;
    /**
     * First constructor argument: the object a handler acts on or writes into. Its type depends on
     * kind.
     */
    public final Object owner;
    /**
     * Chosen by the constructor and never changed. accept and subscribe read it to pick which cast
     * and branch apply.
     */
    public final int kind;

    @Override
    public void accept(Object o) {
        // Each case casts owner, payload and the incoming value to the types its constructor
        // stored. A kind paired with the wrong value type fails with a ClassCastException.
        switch (kind){
            case 5:
                NewspaperView.PagesConsumer pagesConsumer = (NewspaperView.PagesConsumer)owner;
                PageList pageList = (PageList) payload;
                Boolean bool = (Boolean) o;
                // A false value skips all redrawing. A true value redraws only when the view still
                // has a current item and a render view, since both are used below.
                if (bool.booleanValue()){
                    NewspaperView newspaperView2 = pagesConsumer.this$0;
                    if (newspaperView2.currentItem != null && newspaperView2.renderView != null) {
                        newspaperView2.renderView.getDisplayBox().reset();
                        pagesConsumer.this$0.renderView.postInvalidate();
                        NewspaperView newspaperView3 = pagesConsumer.this$0;
                        if (newspaperView3.thumbnailsShown) {
                            // Thumbnails are reloaded for the page list's issue id only while they
                            // are visible. Hidden thumbnails keep their old pages.
                            newspaperView3.thumbnailsView.setPages(newspaperView3.pageController.forIssue(pageList.getId()).getThumbnails());
                        }
                    }
                }
                return;

            case 6:
                AuthorizationController controller = (AuthorizationController)owner;
                AuthProvider authProvider = (AuthProvider)payload;
                Service service = (Service) o;
                // A null service stops authorization from starting. Any non-null service lets the
                // stored provider begin.
                if (service != null) {
                    controller.startAuthorization(authProvider);
                }
                return;

            case 7:
                CompoundButton compoundButton = (CompoundButton)owner;
                EmailConsentDialog emailConsentDialog = (EmailConsentDialog)payload;
                Throwable th = (Throwable) o;
                // The listener is detached before setChecked. Otherwise reverting the switch would
                // fire onCheckedChanged on the dialog and send another consent change.
                compoundButton.setOnCheckedChangeListener(null);
                int id = compoundButton.getId();
                boolean checked = false;
                // The failed change is rolled back by negating the stored flag and showing that
                // value on the switch. A switch with neither id leaves checked at false, so it
                // ends up unchecked and no flag changes.
                if (id == R.id.email_consent_news_switch) {
                    checked = !emailConsentDialog.newsConsent;
                    emailConsentDialog.newsConsent = checked;
                } else if (id == R.id.email_consent_offers_and_promo_switch) {
                    checked = !emailConsentDialog.promoConsent;
                    emailConsentDialog.promoConsent = checked;
                }
                compoundButton.setChecked(checked);
                compoundButton.setOnCheckedChangeListener(emailConsentDialog);
                th.printStackTrace();
                // Duration 1 is Toast.LENGTH_LONG. The network-error text is read through the
                // app-wide context, not the dialog's.
                Toast.makeText(emailConsentDialog.getActivity(), AppServices.get().context.getString(R.string.error_network_error), 1).show();
                return;

            case 8:
                PaymentController paymentController = (PaymentController)owner;
                String paymentReference = (String)payload;
                List list = (List) o;
                // The list is passed on with the reference captured at construction and a false
                // flag. This case does no filtering of its own.
                paymentController.listener.onSubscriptionsLoaded(list, paymentReference, false);
                return;

            case 9:
                SubscriptionOrderViewModel subscriptionOrderViewModel = (SubscriptionOrderViewModel)owner;
                String unexpectedErrorMessage = (String)payload;
                Throwable th2 = (Throwable) o;
                // The throwable is not inspected. Every failure shows the same message given at
                // construction and clears the loading flag.
                subscriptionOrderViewModel.loading.postValue(Boolean.FALSE);
                subscriptionOrderViewModel.errorMessage.postValue(unexpectedErrorMessage);
                return;

            case 10:
                SubscriptionPickerViewModel subscriptionPickerViewModel = (SubscriptionPickerViewModel)owner;
                Service service3 = (Service)payload;
                Resource resource = (Resource) o;

                // A result for a service other than the one now held by the view model is dropped.
                // This keeps a late response from replacing the newer service's result.
                if (Objects.equals(subscriptionPickerViewModel.service, service3)) {
                    subscriptionPickerViewModel.result.postValue(resource);
                    return;
                }
                return;

            case 11:
                AccountDetailsController accountDetailsController = (AccountDetailsController)owner;
                String url = (String)payload;
                String accessToken = (String) o;
                // appendQueryParameter encodes the token and adds it after any existing query. For
                // example, a url ending in /account with token t becomes /account?accessToken=t.
                Uri.Builder buildUpon = Uri.parse(url).buildUpon();
                buildUpon.appendQueryParameter("accessToken", accessToken);
                new WebAuthDialog(accountDetailsController.getActivity(), buildUpon.build().toString(), new AccountDialogListener(accountDetailsController)).show();
                // break rather than return, but nothing follows the switch, so the effect is the
                // same.
                break;

            case 12:
                AnalyticsTracker2 analyticsTracker2 = (AnalyticsTracker2)owner;
                ScreenViewBuilder screenBuilder = (ScreenViewBuilder)payload;
                // The user state only signals that it is ready and is not read. The stored builder
                // is sent with the flag set to true.
                UserState userState = (UserState) o;
                analyticsTracker2.trackScreenView(screenBuilder, true);
                return;

            case 13:
                AnalyticsTracker2 analyticsTracker22 = (AnalyticsTracker2)owner;
                EventBuilder eventBuilder = (EventBuilder)payload;
                // Same as the screen-view case: the user state is ignored and the event builder is
                // sent with true.
                UserState userState2 = (UserState) o;
                analyticsTracker22.trackEvent(eventBuilder, true);
                return;

            case 15:
                CampaignFragment campaignFragment = (CampaignFragment)owner;
                Campaign campaign = (Campaign)payload;
                ImageServer imageServer = (ImageServer) o;
                String imageUrl = campaign.imageUrl;
                // Relative image paths get the server base URL prepended. Writing the result back
                // into the campaign makes a later call see the http prefix and skip it, so the
                // base is never added twice. For example, base B with path x.png becomes Bx.png.
                if (!imageUrl.startsWith("http")) {
                    campaign.imageUrl = imageServer.baseUrl + imageUrl;
                }
                // The image is loaded through the application context, top-cropped, into the
                // fragment's banner view.
                com.bumptech.glide.Glide.with(AppServices.get().context).load(campaign.imageUrl).apply(ImageOptions.withTransformation(new TopCropTransformation())).into(campaignFragment.bannerImage);
                return;

            case 16:
                OrderHelper orderHelper = (OrderHelper)owner;
                Runnable after = (Runnable)payload;
                Disposable disposable = (Disposable) o;

                Activity activity = orderHelper.activity;
                // A null or finishing activity gets no progress dialog. The order still runs, but
                // no cancel button is offered for it.
                if (activity != null && !activity.isFinishing()) {
                    // The cancel listener is given the subscription's disposable and the
                    // after-runnable, so cancelling the dialog can act on the running order.
                    orderHelper.progressDialog = orderHelper.dialogHelper.showProgress(orderHelper.activity, orderHelper.activity.getText(R.string.dlg_opening), new OrderCancelListener(orderHelper, disposable, after));
                    orderHelper.progressDialog.show();
                }
                return;

            case 17:
                OrderHelper orderHelper2 = (OrderHelper)owner;
                OrderResponse.Edition editionResponse = (OrderResponse.Edition)payload;
                AuthProvider authHandler = (AuthProvider) o;

                // The provider id is read before authorize is called and handed to the callback,
                // so the callback knows which provider it answers for.
                String id2 = authHandler.getId();
                Service service2 = ServiceAccess.getService();
                authHandler.authorize(orderHelper2.activity, service2, true, editionResponse.externalId, new AuthorizationCallback(orderHelper2, id2));
                return;

            case 18:
                BundlePurchaseHelper helper = (BundlePurchaseHelper)owner;
                Function2 callback_wrapper = (Function2) payload;
                Throwable e3 = (Throwable) o;
                ((BaseFragment2)helper.fragment).hideProgressDialog();
                helper.onPurchaseFinished(null);
                callback_wrapper.invoke(null, e3);
                return;

            case 19:
                ResponseCache.Entries entries = (ResponseCache.Entries)owner;
                String cacheKey = (String) payload;
                CachedResponse response = (CachedResponse) o;
                // Each emitted response is stored under the key captured at construction. A second
                // response for the same key goes to the same put.
                entries.put(cacheKey, response);
                return;

            case 20:
                CatalogViewModel viewModel = (CatalogViewModel)owner;
                String languageId = (String)payload;
                Throwable th4 = (Throwable) o;

                String serviceName = viewModel.serviceName;
                // Fallback on error: the catalog is reloaded for the service name and language
                // only when the store has no items. Any exception from load is caught, so this
                // handler never rethrows from it.
                if (viewModel.catalogStore.getItems().isEmpty()) {
                    try {
                        viewModel.catalogLoader.load(serviceName, languageId);
                    }
                    catch (Exception e){}
                }
                return;

            case 21:
                CatalogViewModel viewModel2 = (CatalogViewModel)owner;
                Service service4 = (Service)payload;
                Throwable th5 = (Throwable) o;

                // Same fallback as the language case, but the second load argument is the
                // service's account id.
                String name = service4.name;
                String accountId = service4.getAccountId();
                if (viewModel2.catalogStore.getItems().isEmpty()) {
                    try {
                        viewModel2.catalogLoader.load(name, accountId);
                    }
                    catch (Exception e){}
                }
                return;

            case 24:
                Service service5 = (Service)owner;
                ServiceViewModel serviceViewModel = (ServiceViewModel)payload;
                List<AutoDeliverySubscription> allSubscriptions = (List<AutoDeliverySubscription>) o;
                ArrayList arrayList = new ArrayList();
                // Only subscriptions whose account id equals the service's are kept.
                // Objects.equals also matches two null ids.
                for(AutoDeliverySubscription candidate : allSubscriptions) {
                    if (Objects.equals(service5.getAccountId(), candidate.accountId)) {
                        arrayList.add(candidate);
                    }
                }
                // The filtered list is sorted in place with the default comparator before it is
                // published, so observers always get it ordered.
                CollectionsKt.sortWith(arrayList, SubscriptionComparators.DEFAULT_ORDER);
                serviceViewModel.subscriptions.setValue(new Resource.Success(arrayList, false, 2));
                return;

            case 25:
                ServiceViewModel serviceViewModel2 = (ServiceViewModel)owner;
                AutoDeliverySubscription subscription = (AutoDeliverySubscription)payload;
                Throwable th3 = (Throwable) o;
                serviceViewModel2.loading.setValue(Boolean.FALSE);
                RetrySubscriptionAction retryAction = new RetrySubscriptionAction(serviceViewModel2, subscription);

                // A ResponseException carries a server message, which is shown as is. Any other
                // error shows the generic connection text.
                String message = th3 instanceof ResponseException ? th3.getMessage() : serviceViewModel2.resources.getString(R.string.error_connection);
                String title = serviceViewModel2.resources.getString(R.string.error_dialog_title);
                // A ResponseException with no message falls back to the contacting-server text.
                if (message == null) {
                    message = serviceViewModel2.resources.getString(R.string.error_contacting_server);
                }
                String retryText = serviceViewModel2.resources.getString(R.string.btn_retry);
                String cancelText = serviceViewModel2.resources.getString(R.string.btn_cancel);
                DialogButton retryButton = new DialogButton(retryText, retryAction);
                // The cancel button has no action. Only retry runs something: a new
                // RetrySubscriptionAction for the same subscription.
                DialogButton cancelButton = new DialogButton(cancelText, null);
                ErrorEvent errorEvent = new ErrorEvent(title, message, retryButton, cancelButton);
                serviceViewModel2.errorDialog.setValue(errorEvent);
                // The event is published and then replaced with null, so errorDialog holds null
                // once this returns.
                serviceViewModel2.errorDialog.setValue(null);
                return;

            case 30: {
                // The combined subscription state of a service reaches the screen only while that
                // service is still the one shown; a late result for another service is dropped.
                SubscriptionViewModel subscriptionViewModel = (SubscriptionViewModel) owner;
                Service attachedService = (Service) payload;
                if (Objects.equals(subscriptionViewModel.currentService, attachedService)) {
                    subscriptionViewModel.compositeState.postValue((Resource) o);
                }
                return;
            }

            default:
                // Reached by kind 29, from the JsonObject constructor. The image server supplies
                // the base URL for the issue's logos.
                JsonObject jsonObject = (JsonObject)owner;
                IssueKey issueKey = (IssueKey)payload;
                ImageServer server = (ImageServer) o;
                // Each id is looked up under two key spellings, with null when absent.
                String colorImageId = JsonUtils.optString(jsonObject, null, "ColorImageId", "colorImageId");
                String whiteImageId = JsonUtils.optString(jsonObject, null, "WhiteImageId", "whiteImageId");
                // Each id that is present becomes base URL + id + "?encoding=png". For example,
                // base B with id 42 gives B42?encoding=png. A missing id leaves the matching logo
                // URL on the issue unchanged.
                if (colorImageId != null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(server.baseUrl);
                    sb.append(colorImageId);
                    sb.append("?encoding=png");
                    issueKey.colorLogoUrl = sb.toString();
                }
                if (whiteImageId != null) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(server.baseUrl);
                    sb2.append(whiteImageId);
                    sb2.append("?encoding=png");
                    issueKey.whiteLogoUrl = sb2.toString();
                    return;
                }
                return;

        }
    }

    @Override
    public void onCountChanged(int queueCount) {
        DownloadService downloadService = (DownloadService)owner;
        MyLibraryItem item = (MyLibraryItem)payload;
        // The notification is refreshed on every count change. The item gets its own notification
        // only when it asks for one.
        downloadService.notificationHelper.update(downloadService.getBaseContext());
        if (item.shouldNotify()){
            downloadService.notificationHelper.notifyItem(downloadService.getBaseContext(), item);
        }
        // A finished download is announced on the event bus and reported to the library, in that
        // order.
        if (item.isDownloaded()) {
            EventBus.INSTANCE.post(new MyLibraryEvents.Changed());
            AppServices.get().myLibrary.onItemDownloaded(item);
        }
        // The client list is locked for the whole broadcast, so no client can be added or removed
        // mid-loop.
        synchronized(downloadService.clients) {
            int i = 0;
            // a client that can no longer be reached is dropped; the index only advances after a successful send
            while (i < downloadService.clients.size()) {
                Messenger messenger = downloadService.clients.get(i);
                try {
                    // Message code 5 carries the item id, cast to int, and the queue count as its
                    // two int arguments.
                    messenger.send(Message.obtain(null, 5, (int) item.itemId, queueCount));
                    i++;
                }
                catch (RemoteException e){
                    // Removing at i shifts the next client into slot i, so it is tried without
                    // moving the index. For example, if b fails in [a, b, c], the list becomes [a,
                    // c] and c is sent next at index 1.
                    downloadService.clients.remove(i);
                }
            }
            return;
        }
    }

    @Override
    public void onPageChanged(int position, int positionOffset) {
        TrialBannerFragment trialBannerFragment = (TrialBannerFragment)owner;
        DotPager dotPager = (DotPager)payload;
        // Nothing happens when both arguments are equal. Otherwise the dot pager moves to
        // positionOffset.
        if (position != positionOffset) {
            // Only targets 0, 1 and 2 log a page and change the background. Any other target only
            // moves the dots.
            if (positionOffset == 0) {
                trialBannerFragment.trackPage("/premiumtrial/premiumvaluedetails/1");
                trialBannerFragment.showBackground(positionOffset, R.drawable.trial_banner_background_1);
            } else if (positionOffset == 1) {
                trialBannerFragment.trackPage("/premiumtrial/premiumvaluedetails/2");
                trialBannerFragment.showBackground(positionOffset, R.drawable.trial_banner_background_2);
            } else if (positionOffset == 2) {
                trialBannerFragment.trackPage("/premiumtrial/premiumvaluedetails/3");
                trialBannerFragment.showBackground(positionOffset, R.drawable.trial_banner_background_3);
            }
            dotPager.setCurrentItem(positionOffset);
            return;
        }
    }

    @Override
    public void onConfirm() {
        MySubscriptionViewHolder mySubscriptionViewHolder = (MySubscriptionViewHolder)owner;
        AutoDeliverySubscription item = (AutoDeliverySubscription)payload;

        // Confirming the dialog cancels the subscription bound to this row through the holder's
        // view model.
        ServiceViewModel serviceViewModel = mySubscriptionViewHolder.viewModel;
        serviceViewModel.cancelSubscription(item);
    }

    @Override
    public void handle(Provider provider) {
        Deferred.DeferredHandler first = (Deferred.DeferredHandler)owner;
        Deferred.DeferredHandler second = (Deferred.DeferredHandler)payload;
        // Both handlers get the same provider, first before second.
        first.handle(provider);
        second.handle(provider);
    }

    @Override
    public Object apply(Object t, Object u) {
        PublicationMigration migrationModel = (PublicationMigration)owner;
        Service to = (Service)payload;
        List<String> list = (List<String>) t;
        Iterable<String> iterable = (Iterable<String>) u;
        MigrationStrategy strategy = migrationModel.strategy;
        switch (strategy){
            // Overwrite calls setFavorite with false on the target service for each name in u,
            // then returns t. Each call is started with a bare subscribe(), and its result is not
            // used here.
            case Overwrite:
                for(String publicationName : iterable) {
                    new app.publications.FavoritesRepository().setFavorite(to, publicationName, false).subscribe();
                }
                break;
            // Merge returns t unchanged.
            case Merge:
                break;
            default:
                // Any other strategy returns an empty list, whatever t held.
                list = EmptyList.INSTANCE;
                break;
        }
        return list;
    }

    @Override
    public void subscribe(SingleEmitter emitter) {
        switch (kind){
            case 26:
                CatalogDatabase catalogDatabase = (CatalogDatabase)owner;
                String string = (String)payload;
                // Starts from the default filter and narrows it to an exact match on the given id.
                NewspaperFilter filter = AppNavigator.defaultFilter();
                filter.cid = string;
                filter.exactMatch = true;
                List<CatalogItem> items = catalogDatabase.query(filter, emitter);
                // An empty result still succeeds, with a NullableValue holding null rather than an
                // error. When several rows match, only the first is emitted.
                NullableValue<CatalogItem> value = NullableValue.of(items.isEmpty() ? null : items.get(0));
                emitter.onSuccess(value);
                return;

            default:
                CatalogDatabase catalogDatabase2 = (CatalogDatabase)owner;
                NewspaperFilter newspaperFilter = (NewspaperFilter)payload;

                // Kind 27: the stored filter is used as given, and the whole list is emitted,
                // including an empty one.
                List<CatalogItem> items2 = catalogDatabase2.query(newspaperFilter, emitter);
                emitter.onSuccess(items2);
                return;
        }
    }

    @Override
    public void onArticleReady(ArticleToolbar.ActivationListener dialog) {
        NewspaperView newspaperView = (NewspaperView)owner;
        Article article = (Article)payload;
        String tag = NewspaperView.TAG;

        // The article view is built on a light-themed context, so the dialog looks the same
        // whatever theme the reader uses.
        SimpleArticleView simpleArticleView = new SimpleArticleView(new ThemedContext(newspaperView.contentView.getContext(), R.style.Theme_Pressreader_Light), null, newspaperView);
        simpleArticleView.setPdfController(newspaperView.pdfController);
        AlertDialog.Builder builder = new AlertDialog.Builder(newspaperView);
        builder.setView(simpleArticleView);
        AlertDialog alertDialog = builder.create();
        // The listener gets the view and the dialog together, so actions in the view can close the
        // dialog.
        simpleArticleView.setListener(new ArticleDialogListener(newspaperView, simpleArticleView, alertDialog));
        // The service is looked up by the current item's service name. This relies on currentItem
        // being non-null when the article is ready.
        Service service = newspaperView.serviceManager.findByName(newspaperView.currentItem.getServiceName());
        int imageMaxWidth = simpleArticleView.getImageMaxWidth();
        simpleArticleView.article = article;
        simpleArticleView.displayedArticle = article;
        simpleArticleView.service = service;
        // The image list is taken from the article before the main image is removed from it.
        simpleArticleView.images = article.getImages();
        Article current = simpleArticleView.article;
        ArticleImage image = current.selectedImage;
        // With no selected image, the first image is used instead. The chosen image
        // is then taken out of the image list so it is not shown twice.
        if (image == null) {
            image = current.getFirstImage();
        }
        if (image != null) {
            simpleArticleView.mainImage = image;
            simpleArticleView.images.remove(image);
        }
        simpleArticleView.mainImage = image;
        simpleArticleView.bindImages(imageMaxWidth);
        if (article.source != null) {
            // An article with a source hides the normal header (8 is GONE) and shows a source
            // banner (0 is VISIBLE) with the source's name, description and logo. Tapping the
            // banner goes to a SourceClickListener.
            simpleArticleView.headerLayout.setVisibility(8);
            simpleArticleView.sourceBanner.setVisibility(0);
            simpleArticleView.sourceBanner.setOnClickListener(new SourceClickListener(simpleArticleView, article));
            simpleArticleView.sourceTitle.setText(article.source.getName());
            simpleArticleView.sourceSubtitle.setText(article.source.getDescription());
            simpleArticleView.sourceLogo.load(article.source.getName(), article.source.getLogoUrl());
        }
        // -16777216 is opaque black (0xFF000000), used for both the toolbar title and subtitle on
        // the white background.
        simpleArticleView.toolbar.setTitleTextColor(-16777216);
        simpleArticleView.toolbar.setSubtitleTextColor(-16777216);
        simpleArticleView.toolbar.setBackgroundResource(R.color.white);
        // The header and footer are refreshed after dialog mode is on, so they are laid out for
        // the dialog.
        simpleArticleView.setDialogMode(true);
        simpleArticleView.updateHeader();
        simpleArticleView.updateFooter();
        // The activation listener from the loader is attached last, just before the dialog is
        // shown.
        simpleArticleView.setActivationListener(dialog);
        alertDialog.show();
    }

    @Override
    public void onComplete(Exception error) {
        TaskCompletionSource callback = (TaskCompletionSource)owner;
        AccessToken token = (AccessToken)payload;
        Executor executor = TaskExecutors.MAIN_THREAD;
        // The task is completed exactly once: with the error when one is given, or else with the
        // token stored at construction.
        if (error != null) {
            callback.setException(error);
        } else {
            callback.setResult(token);
        }
    }

    /**
     * Kind 6: accept starts the stored provider's authorization once a non-null service arrives.
     */
    public ActionDispatcher(AuthorizationController controller, AuthProvider provider){
        this.kind = 6;
        this.owner = controller;
        this.payload = provider;
    }

    /**
     * Kind 7: accept rolls back this switch's consent toggle after the update fails.
     */
    public ActionDispatcher(CompoundButton button, EmailConsentDialog dialog){
        this.kind = 7;
        this.owner = button;
        this.payload = dialog;
    }

    /**
     * Kind 18: accept handles a failed bundle purchase.
     */
    public ActionDispatcher(BundlePurchaseHelper completion, Function2 callback){
        this.kind = 18;
        this.owner = completion;
        this.payload = callback;
    }

    /**
     * Kind 19: accept caches each emitted response under the given key.
     */
    public ActionDispatcher(ResponseCache.Entries account, String username){
        this.kind = 19;
        this.owner = account;
        this.payload = username;
    }

    /**
     * Kind 29: handled by accept's default branch, which builds logo URLs onto the issue key.
     */
    public ActionDispatcher(JsonObject jsonObject, IssueKey issueKey){
        this.kind = 29;
        this.owner = jsonObject;
        this.payload = issueKey;
    }

    /**
     * Kind 5: accept redraws the newspaper view after pages load for this list.
     */
    public ActionDispatcher(NewspaperView.PagesConsumer consumer, PageList pageList){
        this.kind = 5;
        this.owner = consumer;
        this.payload = pageList;
    }

    /**
     * Kind 4: onArticleReady shows this article in a dialog over the newspaper view.
     */
    public ActionDispatcher(NewspaperView newspaperView, Article article){
        this.kind = 4;
        this.owner = newspaperView;
        this.payload = article;
    }

    /**
     * Kind 24: accept publishes this service's subscriptions, filtered and sorted, into the view
     * model.
     */
    public ActionDispatcher(Service service, ServiceViewModel viewModel){
        this.kind = 24;
        this.owner = service;
        this.payload = viewModel;
    }

    /**
     * Kind 28: onCountChanged reports this item's progress to notifications and bound clients.
     */
    public ActionDispatcher(DownloadService downloadService, MyLibraryItem item){
        this.kind = 28;
        this.owner = downloadService;
        this.payload = item;
    }

    /**
     * Kind 2: handle forwards each provider to both handlers, in argument order.
     */
    public ActionDispatcher(Deferred.DeferredHandler firstListener, Deferred.DeferredHandler secondListener){
        this.kind = 2;
        this.owner = firstListener;
        this.payload = secondListener;
    }

    /**
     * Kind 8: accept passes loaded subscriptions and this reference to the controller's listener.
     */
    public ActionDispatcher(PaymentController controller, String postbackReference){
        this.kind = 8;
        this.owner = controller;
        this.payload = postbackReference;
    }

    /**
     * Kind 9: accept clears loading and shows this message when the order fails.
     */
    public ActionDispatcher(SubscriptionOrderViewModel subscriptionOrderViewModel, String unexpectedErrorMessage){
        this.kind = 9;
        this.owner = subscriptionOrderViewModel;
        this.payload = unexpectedErrorMessage;
    }

    /**
     * Kind 10: accept posts a result only if the picker still holds this service.
     */
    public ActionDispatcher(SubscriptionPickerViewModel subscriptionPickerViewModel, Service service){
        this.kind = 10;
        this.owner = subscriptionPickerViewModel;
        this.payload = service;
    }

    /**
     * Kind 20: accept reloads an empty catalog for this language when an error arrives.
     */
    public ActionDispatcher(CatalogViewModel viewModel, String str){
        this.kind = 20;
        this.owner = viewModel;
        this.payload = str;
    }

    /**
     * Kind 21: accept reloads an empty catalog for this service's account when an error arrives.
     */
    public ActionDispatcher(CatalogViewModel viewModel, Service service){
        this.kind = 21;
        this.owner = viewModel;
        this.payload = service;
    }

    /**
     * Kind 22: apply merges favorites into this service according to the migration strategy.
     */
    public ActionDispatcher(PublicationMigration migration, Service service){
        this.kind = 22;
        this.owner = migration;
        this.payload = service;
    }

    /**
     * Kind 3: onComplete finishes the task with this token or with the error.
     */
    public ActionDispatcher(TaskCompletionSource callback, AccessToken token){
        this.kind = 3;
        this.owner = callback;
        this.payload = token;
    }

    /**
     * Kind 11: accept opens this URL with the emitted access token appended.
     */
    public ActionDispatcher(AccountDetailsController controller, String url){
        this.kind = 11;
        this.owner = controller;
        this.payload = url;
    }

    /**
     * Kind 23: onConfirm cancels this subscription.
     */
    public ActionDispatcher(MySubscriptionViewHolder mySubscriptionViewHolder, AutoDeliverySubscription item){
        this.kind = 23;
        this.owner = mySubscriptionViewHolder;
        this.payload = item;
    }

    /**
     * Kind 25: accept shows a retry dialog for this subscription when its request fails.
     */
    public ActionDispatcher(ServiceViewModel serviceViewModel, AutoDeliverySubscription subscription){
        this.kind = 25;
        this.owner = serviceViewModel;
        this.payload = subscription;
    }

    /**
     * Kind 12: accept sends this screen view once user state arrives.
     */
    public ActionDispatcher(AnalyticsTracker2 analyticsTracker2, ScreenViewBuilder builder){
        this.kind = 12;
        this.owner = analyticsTracker2;
        this.payload = builder;
    }

    /**
     * Kind 13: accept sends this event once user state arrives.
     */
    public ActionDispatcher(AnalyticsTracker2 analyticsTracker2, EventBuilder builder){
        this.kind = 13;
        this.owner = analyticsTracker2;
        this.payload = builder;
    }

    /**
     * Kind 14: onPageChanged tracks trial pages and moves these dots.
     */
    public ActionDispatcher(TrialBannerFragment trialBannerFragment, DotPager dotPager){
        this.kind = 14;
        this.owner = trialBannerFragment;
        this.payload = dotPager;
    }

    /**
     * Kind 27: subscribe emits every catalog item matching this filter.
     */
    public ActionDispatcher(CatalogDatabase catalogDatabase, NewspaperFilter newspaperFilter){
        this.kind = 27;
        this.owner = catalogDatabase;
        this.payload = newspaperFilter;
    }

    /**
     * Kind 26: subscribe emits the first catalog item with this exact id, or an empty value.
     */
    public ActionDispatcher(CatalogDatabase catalogDatabase, String str){
        this.kind = 26;
        this.owner = catalogDatabase;
        this.payload = str;
    }

    /**
     * Kind 15: accept resolves the campaign image URL and loads it into the fragment's banner.
     */
    public ActionDispatcher(CampaignFragment campaignFragment, Campaign campaign){
        this.kind = 15;
        this.owner = campaignFragment;
        this.payload = campaign;
    }

    /**
     * Kind 16: accept shows a cancellable progress dialog once the order subscription starts.
     */
    public ActionDispatcher(OrderHelper orderHelper, Runnable runnable){
        this.kind = 16;
        this.owner = orderHelper;
        this.payload = runnable;
    }

    /**
     * Kind 17: accept authorizes with the emitted provider for this edition's external id.
     */
    public ActionDispatcher(OrderHelper orderHelper, OrderResponse.Edition edition){
        this.kind = 17;
        this.owner = orderHelper;
        this.payload = edition;
    }

    /**
     * Kind 30: the result handler of SubscriptionViewModel.attachService for that service.
     */
    public ActionDispatcher(SubscriptionViewModel viewModel, Service service){
        this.kind = 30;
        this.owner = viewModel;
        this.payload = service;
    }
}
