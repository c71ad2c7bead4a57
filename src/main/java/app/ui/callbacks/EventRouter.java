/*
 * Packs many small UI and data callbacks into one class. Each constructor records a kind number
 * plus a target and an argument, and the callback that later fires casts those two back to the
 * types that constructor took. accept(Object) switches on kind to pick its case. subscribe,
 * onProgress, onDialogResult, onTranslateRequested, onPreferenceClick, accept(Object, Object) and
 * onRefresh ignore kind and assume the matching constructor was used. An instance must therefore
 * be handed only to the callback its constructor was built for, or a cast throws
 * ClassCastException.
 */
package app.ui.callbacks;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.purchase.BundleProduct;
import com.evsanor.pressreader.android.reading.nativeflow.dialog.autotranslate.AutoTranslateDialog;
import com.evsanor.pressreader.android.reading.nativeflow.flows.HomeFeedView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.IssueTextView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.TextViewFeedView;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.registration.Subscription;
import com.evsanor.pressreader.android.search.SearchController;
import com.evsanor.pressreader.android.v2.thumbnail.view.MyLibraryThumbnailView;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;
import com.evsanor.pressreader.android.view.PagesView;

import analytics.AnalyticsTypes;
import articles.Article;
import auth.ServiceTokens;
import blocks.FlowBlockLoader;
import bus.EventBus;
import clicks.FavoriteClickListener;
import data.Counter;
import config.ImageServer;
import app.di.AppServices;
import dialogs.InputDialog;
import dialogs.InputDialogHost;
import dialogs.LanguagePicker;
import display.DisplayUtils;
import events.FollowStateChanged;
import feedrefresh.RefreshDoneCallback;
import feeds.FeedDataProvider;
import feeds.FeedOptions;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import holders.ArticleItemViewHolder;
import holders.FollowStateObserver;
import holders.SearchHighlighter;
import id.TranslationSource;
import imagerequest.ImageRequestOptions;
import imaging.ImageSizes;
import items.FollowItem;
import app.core.AppConfig;
import app.core.IssueInfo;
import app.core.NullableValue;
import model.PageImageRequest;
import navigation.PageController;
import pages.PageThumbnailsLoader;
import pagesui.PagesDisplay;
import pageviews.ShowPagesTask;
import permissions.PermissionResultHandler;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import app.payment2.CreatePostFragment;
import app.payment2.PaymentConfirmationFragment;
import screens.ProgressUpdater;
import session.ActiveService;
import app.settings.NotificationSettingsFragment;
import social.FollowState;
import social.FollowTarget;
import kotlin.text.StringsKt;
import thumbnails.SelectableThumbnail;
import autodownload.ThumbnailModel;
import transform.TopCropInsideTransformation;
import translate.TranslationService;
import ui.AppDialog;
import upload.UploadTask;
import voting.VotePanel;
import app.requests.ArticleVote;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

public final class EventRouter implements SwipeRefreshLayout.OnRefreshListener, Consumer, LanguagePicker.Listener,
        InputDialog.Listener, Preference.OnPreferenceClickListener, ObservableOnSubscribe, UploadTask.ProgressListener, BiConsumer {
    /**
     * Chosen by the constructor that was used. Only accept(Object) reads it, and a value with no
     * case of its own, such as 18, runs the default case.
     */
    public final int kind;
    /**
     * The object the callback acts on, such as a view, fragment, loader or list; its runtime type
     * depends on kind.
     */
    public final Object target;
    /**
     * Data captured alongside target at construction, such as the item, view or language the
     * callback needs; also typed by kind.
     */
    public final Object arg;

    /**
     * Serves as the Observable source for kind 15: the loader loads the captured block list and
     * pushes its results into the emitter, so every subscription starts its own load.
     */
    @Override
    public void subscribe(ObservableEmitter emitter) throws InterruptedException {
        FlowBlockLoader loader = (FlowBlockLoader) target;
        List flowBlocks = (List) arg;
        loader.loadBlocks(flowBlocks, emitter);
    }

    /**
     * Dispatches on kind. t is the emitted value, and its type differs per case: a NullableValue,
     * String, ImageServer, event, vote, Map, Set, JsonElement or List.
     */
    @Override
    public void accept(Object t) {
        switch (kind) {
            // Kind 1 paints the favourite button from the catalog state. It attaches a click
            // listener that receives the view, the library item and the catalog item.
            case 1: {
                IssueTextView issueTextView = (IssueTextView) target;
                MyLibraryItem myLibraryItem = (MyLibraryItem) arg;
                // The catalog lookup arrives wrapped in NullableValue; an empty value leaves the
                // favourite button untouched.
                CatalogItem catalogItem = (CatalogItem) ((NullableValue) t).value;
                if (catalogItem == null) {
                    return;
                }
                // Filled icon when the catalog item is a favourite, outlined icon otherwise.
                issueTextView.favoriteButton.setImageResource(
                        catalogItem.isFavorite ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty_white);
                issueTextView.favoriteButton.setOnClickListener(
                        new FavoriteClickListener(issueTextView, myLibraryItem, catalogItem));
                return;
            }
            // Kind 3 ignores the emitted value. If the article is in any collection, all of them
            // are cleared, not only the captured one.
            case 3: {
                Article article = (Article) target;
                Collection collection = (Collection) arg;
                // Toggles the article between "in no collection" and "in this collection".
                if (!article.collections.isEmpty()) {
                    article.collections.clear();
                    article.bookmarkId = null;
                } else {
                    article.collections.add(collection.id);
                    // A new random UUID is generated on every add, so removing and re-adding an
                    // article gives it a different bookmark id.
                    article.bookmarkId = UUID.randomUUID().toString();
                }
                return;
            }
            // Kind 4 leaves the text view as it is when the emitted string is null. Otherwise it
            // passes the newspaper's search text, that string and the view to the highlighter.
            case 4: {
                CatalogItem newspaper = (CatalogItem) target;
                TextView textView = (TextView) arg;
                String text = (String) t;
                if (text != null) {
                    SearchHighlighter.INSTANCE.highlight(newspaper.searchText, text, textView);
                }
                return;
            }
            // Kind 5 builds the image URL as base URL + path + "?width=" + width. It loads that
            // URL into the holder's image with a top-crop transformation.
            case 5: {
                ArticleItemViewHolder holder = (ArticleItemViewHolder) target;
                String path = (String) arg;
                ImageServer server = (ImageServer) t;
                StringBuilder builder = new StringBuilder();
                StringsKt.append(builder, server.baseUrl, path, "?width=");
                // Before layout the item width is 0, so the screen width is used instead. For
                // example, an unmeasured item on a 1080-pixel-wide screen requests ?width=1080.
                String url = builder.append(holder.itemView.getWidth() > 0 ? holder.itemView.getWidth()
                        : DisplayUtils.getScreenSize(holder.itemView.getContext()).x).toString();
                // Glide is bound to the application context from AppServices, not to the row's own
                // context.
                com.bumptech.glide.Glide.with(AppServices.getInstance().context).load(url)
                        .apply(new ImageRequestOptions().transform(new TopCropInsideTransformation(), true))
                        .into(holder.image);
                return;
            }
            // Kind 6 reacts to a follow-state change event, whichever target it names.
            case 6: {
                FollowStateObserver observer = (FollowStateObserver) target;
                FlowListener flowListener = (FlowListener) arg;
                FollowStateChanged event = (FollowStateChanged) t;
                // The event names this row's own item: copy the new state, mirror its following
                // flag into the profile, end the button's loading state and redraw.
                if (event.id.equals(observer.holder.item.id)) {
                    ArticleItemViewHolder holder = observer.holder;
                    FollowTarget followTarget = holder.item.target;
                    FollowState state = followTarget.state = event.state;
                    followTarget.profile.followed = state.isFollowing;
                    holder.followButton.setEnabled(true);
                    observer.holder.followButton.setLoading(false);
                    observer.holder.refresh(flowListener);
                } else {
                    // The event names another target. Rows whose item tracks followers change
                    // their own follower count by one (up on follow, down on unfollow) and redraw;
                    // other rows ignore the event.
                    FollowItem item = observer.holder.item;
                    if (item.tracksFollowers) {
                        if (event.state.isFollowing) {
                            Counter counter = item.target.state.followerCount;
                            counter.value++;
                            counter.clear();
                        } else {
                            Counter counter = item.target.state.followerCount;
                            counter.value--;
                            counter.clear();
                        }
                        observer.holder.refresh(flowListener);
                    }
                }
                return;
            }
            // Kind 8 applies a vote result only when its article id equals the captured article's
            // id. Votes for other articles are dropped.
            case 8: {
                VotePanel panel = (VotePanel) target;
                Article article = (Article) arg;
                ArticleVote vote = (ArticleVote) t;
                if (article.getId().equals(vote.articleId)) {
                    int[] counts = vote.counts;
                    // counts must hold at least three entries; the first three are passed in
                    // order.
                    article.setVoteCounts(counts[0], counts[1], counts[2]);
                    panel.update();
                }
                return;
            }
            // Kind 9 does nothing on an empty NullableValue. With matches it opens search results
            // for the query and issue cid; with none it opens the newspaper's latest issue. Both
            // paths pass request code 511.
            case 9: {
                SearchController controller = (SearchController) target;
                CatalogItem newspaper = (CatalogItem) arg;
                CatalogItem result = (CatalogItem) ((NullableValue) t).value;
                if (result != null) {
                    if (result.matchCount > 0) {
                        Intent intent = new Intent();
                        intent.putExtra("search_text", newspaper.searchText);
                        intent.putExtra("issue_cid", newspaper.cid);
                        intent.putExtra("requestForResult", 511);
                        AppServices.getInstance().getAccount()
                                .openSearchResults(PageController.router(controller.getHostContext()), intent);
                    } else {
                        // The latest issue date becomes eight digits, year then month then day.
                        // The US locale keeps those digits ASCII whatever the device locale is.
                        String issueDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(result.latestIssueDate);
                        // The issue opens on the root router, whereas search results open on the
                        // controller's own router.
                        AppServices.getInstance().getAccount().openIssue(
                                PageController.rootRouter(controller.getHostContext()), result.cid, null, issueDate, 511);
                    }
                }
                return;
            }
            // Kind 11 forwards the captured permission names and grant results to every handler in
            // the emitted map, in the map's iteration order. The map keys are not used.
            case 11: {
                String[] permissions = (String[]) target;
                int[] grantResults = (int[]) arg;
                for (PermissionResultHandler handler : ((Map<?, PermissionResultHandler>) t).values()) {
                    handler.onRequestPermissionsResult(permissions, grantResults);
                }
                return;
            }
            // Kinds 12 and 13 both bind the captured model. Kind 12 casts its target to the
            // library thumbnail view, so any other thumbnail view passed there would throw.
            case 12: {
                ThumbnailView thumbnailView = (MyLibraryThumbnailView) target;
                ThumbnailModel model = (ThumbnailModel) arg;
                thumbnailView.bind(model);
                return;
            }
            case 13: {
                ThumbnailView thumbnailView = (ThumbnailView) target;
                ThumbnailModel model = (ThumbnailModel) arg;
                thumbnailView.bind(model);
                return;
            }
            // Kind 14 marks the thumbnail selected when any item in the emitted set has the same
            // cid and issue date as the captured config. It then publishes the rebuilt state so
            // observers redraw.
            case 14: {
                SelectableThumbnail thumbnail = (SelectableThumbnail) target;
                IssueInfo newspaper = (AppConfig) arg;
                MyLibraryItem match = null;
                for (Object selected : (Set) t) {
                    MyLibraryItem item = (MyLibraryItem) selected;
                    // Objects.equals lets a null cid or date match only another null, instead of
                    // throwing.
                    if (Objects.equals(item.getCid(), newspaper.getCid())
                            && Objects.equals(item.getIssueDetails().getDate(), newspaper.getIssueDate())) {
                        match = item;
                        break;
                    }
                }
                thumbnail.selected = match != null;
                thumbnail.stateSubject.publish(thumbnail.buildState());
                return;
            }
            // Kind 16 builds one page-image URL per page from the issue JSON and shows the list on
            // the loader's pages view.
            case 16: {
                PageThumbnailsLoader loader = (PageThumbnailsLoader) target;
                String issueId = (String) arg;
                JsonElement element = (JsonElement) t;
                JsonObject json = element.getAsJsonObject();
                // "Pages" is the page count; a count of 0 yields an empty URL list that is still
                // shown.
                int pageCount = json.get("Pages").getAsInt();
                String token = null;
                Service service = ActiveService.get();
                // Without an active service, or with an empty token, no URLs are built and the
                // view is not updated.
                if (service != null) {
                    token = (String) ServiceTokens.forService(service).value();
                }
                if (!TextUtils.isEmpty(token)) {
                    ArrayList<String> urls = new ArrayList<>();
                    for (int page = 1; page <= pageCount; page++) {
                        // Pages are numbered from 1 to the count inclusive. The issue id must have
                        // at least 12 characters, because characters 0-3 and 4-11 become two
                        // separate request fields; a shorter id throws
                        // StringIndexOutOfBoundsException. The width is 140 dp converted to pixels
                        // and then normalised by ImageSizes.
                        urls.add(loader.urlBuilder.build(token,
                                new PageImageRequest.Params(issueId.substring(0, 4), Integer.valueOf(page), null,
                                        issueId.substring(4, 12),
                                        Integer.valueOf(json.get("Layout").getAsJsonObject().get("LayoutVersion")
                                                .getAsInt()), null,
                                        Integer.valueOf(ImageSizes.normalize(DisplayUtils.dpToPx(140))), null, null)));
                    }
                    // The right-to-left flag from the "Newspaper" object travels with the URLs so
                    // the display can order the pages.
                    PagesDisplay.Pages pages = new PagesDisplay.Pages(urls,
                            element.getAsJsonObject().get("Newspaper").getAsJsonObject().get("IsRightToLeft")
                                    .getAsBoolean());
                    PagesView view = (PagesView) loader.pagesView;
                    // Posting to the view runs the display step on the UI thread, whatever thread
                    // emitted the JSON.
                    view.post(new ShowPagesTask(view, pages));
                }
                return;
            }
            // The default case is built for kind 18. It finds the subscription with the captured
            // id in the emitted list, stores that copy on the fragment and rebinds the price
            // details; when none matches, the fragment is left unchanged.
            default: {
                PaymentConfirmationFragment fragment = (PaymentConfirmationFragment) target;
                Subscription current = (Subscription) arg;
                for (Subscription subscription : (List<Subscription>) t) {
                    if (subscription.id.equals(current.id)) {
                        fragment.subscription = subscription;
                        fragment.bindPriceDetails(fragment.container, false);
                        break;
                    }
                }
                return;
            }
        }
    }

    /**
     * Upload progress for kind 17. Posting to the progress bar moves the update onto the UI
     * thread, and ProgressUpdater receives progress before total, the reverse of this method's
     * parameter order.
     */
    @Override
    public void onProgress(int total, int progress) {
        CreatePostFragment fragment = (CreatePostFragment) target;
        ProgressBar progressBar = (ProgressBar) arg;
        progressBar.post(new ProgressUpdater(fragment, progressBar, progress, total));
    }

    /**
     * Kind 7 closes the host's dialog if one is set, then passes the text to the flow listener.
     * The listener is called even when no dialog was open.
     */
    @Override
    public void onDialogResult(String result) {
        InputDialogHost host = (InputDialogHost) target;
        InputDialog.Listener listener = (FlowListener) arg;
        AppDialog dialog = host.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        listener.onDialogResult(result);
    }

    /**
     * Kind 2 switches the feed to the chosen language, reloads it and may offer automatic
     * translation. arg is the language the content started in.
     */
    @Override
    public void onTranslateRequested(TranslationService.Language language) {
        TextViewFeedView feedView = (TextViewFeedView) target;
        TranslationService.Language original = (TranslationService.Language) arg;
        FeedDataProvider dataProvider = feedView.getDataProvider();
        // Translation readiness is reset only when the language actually changes. loaded is reset
        // either way, so picking the same language still reloads.
        if (!Objects.equals(dataProvider.getLanguage(), language)) {
            dataProvider.translationReady = false;
        }
        dataProvider.languageCode = language.code;
        dataProvider.loaded = false;
        feedView.reload(new TextFeedCallbacks(feedView, 3));
        // The auto-translate settings decide whether to prompt for this language pair from the
        // text-view source. The dialog's listener receives the feed view.
        if (AppServices.getInstance().translationSettings.autoTranslate.shouldPrompt(original, language,
                TranslationSource.TEXT_VIEW)) {
            Context context = feedView.getContext();
            AutoTranslateListener listener = new AutoTranslateListener(feedView);
            new AutoTranslateDialog().show(context, new AutoTranslateDialog.Languages(original, language),
                    AnalyticsTypes.ContentSource.DOWNLOADED_ISSUE, listener);
        }
    }

    /**
     * Kind 10: target is a list of click times in milliseconds that persists across clicks for as
     * long as the caller reuses it. It is trimmed to the newest three.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        List clickTimes = (List) target;
        androidx.fragment.app.FragmentActivity activity = (androidx.fragment.app.FragmentActivity) arg;
        clickTimes.add(Long.valueOf(System.currentTimeMillis()));
        while (clickTimes.size() > 3) {
            clickTimes.remove(0);
        }
        // Three clicks close enough together toggle the hidden mode.
        if (clickTimes.size() >= 3 && Math.abs(((Long) clickTimes.get(0)).longValue()
                - ((Long) clickTimes.get(clickTimes.size() - 1)).longValue()) * 1.0F / clickTimes.size() <= 2000.0F) {
            // The check divides the span between the oldest and newest of three clicks by 3, so up
            // to 6000 ms between them passes. For example, clicks at 0, 1500 and 3500 ms give 3500
            // / 3 ≈ 1167, which passes. Clearing the list stops a fourth click from toggling
            // straight back.
            clickTimes.clear();
            NotificationSettingsFragment.developerMode ^= true;
            preference.notifyDependencyChange(false);
            // After the toggle, dependent preferences are notified and the activity's router
            // returns to its root screen. Returning false tells the framework the click was not
            // consumed here.
            PageController.activityRouter(activity).popToRoot();
        }
        return false;
    }

    /**
     * Kind 19. The second argument is ignored, and a null response or null bundle list leaves the
     * fragment as it is. The first bundle whose id equals the captured one replaces the fragment's
     * bundle, and the price details are rebound.
     */
    @Override
    public void accept(Object obj, Object obj2) {
        PaymentConfirmationFragment fragment = (PaymentConfirmationFragment) target;
        BundleProduct bundleProduct = (BundleProduct) arg;
        GetIssuesResponse response = (GetIssuesResponse) obj;
        if (response != null) {
            List<BundleProduct> bundles = response.bundles;
            if (bundles != null) {
                for (BundleProduct product : bundles) {
                    if (product.id == bundleProduct.id) {
                        fragment.bundleProduct = product;
                        fragment.bindPriceDetails(fragment.container, false);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Kind 0 shows the spinner and replaces the feed's adapter with a new one built from the
     * current article references and display settings. The RefreshDoneCallback receives both the
     * view and the layout.
     */
    @Override
    public void onRefresh() {
        HomeFeedView feedView = (HomeFeedView) target;
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) arg;
        refreshLayout.setRefreshing(true);
        feedView.adapter = feedView.createAdapter(new FeedOptions(null),
                feedView.getArticleReferences(feedView.controller), feedView.layoutMode, feedView.categoryFilter,
                feedView.displayOptions, Boolean.TRUE, new RefreshDoneCallback(feedView, refreshLayout));
    }

    /**
     * Each constructor fixes the kind that accept(Object) and the other callbacks rely on. The
     * numbers do not follow the order of the constructors.
     */
    public EventRouter(Article article, Collection collection) {
        this.kind = 3;
        this.target = article;
        this.arg = collection;
    }

    public EventRouter(HomeFeedView homeFeedView, SwipeRefreshLayout swipeRefreshLayout) {
        this.kind = 0;
        this.target = homeFeedView;
        this.arg = swipeRefreshLayout;
    }

    public EventRouter(IssueTextView issueTextView, MyLibraryItem myLibraryItem) {
        this.kind = 1;
        this.target = issueTextView;
        this.arg = myLibraryItem;
    }

    public EventRouter(TextViewFeedView feedView, TranslationService.Language language) {
        this.kind = 2;
        this.target = feedView;
        this.arg = language;
    }

    public EventRouter(CatalogItem catalogItem, TextView textView) {
        this.kind = 4;
        this.target = catalogItem;
        this.arg = textView;
    }

    public EventRouter(ArticleItemViewHolder holder, String str) {
        this.kind = 5;
        this.target = holder;
        this.arg = str;
    }

    public EventRouter(FollowStateObserver observer, FlowListener flowListener) {
        this.kind = 6;
        this.target = observer;
        this.arg = flowListener;
    }

    public EventRouter(InputDialogHost dialogHost, FlowListener flowListener) {
        this.kind = 7;
        this.target = dialogHost;
        this.arg = flowListener;
    }

    public EventRouter(VotePanel votePanel, Article article) {
        this.kind = 8;
        this.target = votePanel;
        this.arg = article;
    }

    public EventRouter(SearchController searchController, CatalogItem catalogItem) {
        this.kind = 9;
        this.target = searchController;
        this.arg = catalogItem;
    }

    /**
     * Kind 11: the permission names and grant results of one permission request, forwarded
     * unchanged to every handler.
     */
    public EventRouter(String[] strArr, int[] iArr) {
        this.kind = 11;
        this.target = strArr;
        this.arg = iArr;
    }

    public EventRouter(List clickTimes, androidx.fragment.app.FragmentActivity activity) {
        this.kind = 10;
        this.target = clickTimes;
        this.arg = activity;
    }

    public EventRouter(MyLibraryThumbnailView myLibraryThumbnailView, ThumbnailModel thumbnailModel) {
        this.kind = 12;
        this.target = myLibraryThumbnailView;
        this.arg = thumbnailModel;
    }

    public EventRouter(ThumbnailView thumbnailView, ThumbnailModel thumbnailModel) {
        this.kind = 13;
        this.target = thumbnailView;
        this.arg = thumbnailModel;
    }

    public EventRouter(SelectableThumbnail thumbnail, AppConfig appConfig) {
        this.kind = 14;
        this.target = thumbnail;
        this.arg = appConfig;
    }

    public EventRouter(FlowBlockLoader loader, List list) {
        this.kind = 15;
        this.target = loader;
        this.arg = list;
    }

    public EventRouter(PageThumbnailsLoader loader, String str) {
        this.kind = 16;
        this.target = loader;
        this.arg = str;
    }

    public EventRouter(CreatePostFragment createPostFragment, ProgressBar progressBar) {
        this.kind = 17;
        this.target = createPostFragment;
        this.arg = progressBar;
    }

    public EventRouter(PaymentConfirmationFragment fragment, Subscription subscription) {
        this.kind = 18;
        this.target = fragment;
        this.arg = subscription;
    }

    public EventRouter(PaymentConfirmationFragment fragment, BundleProduct bundleProduct) {
        this.kind = 19;
        this.target = fragment;
        this.arg = bundleProduct;
    }

    /** The app's event bus, as the sign-in screen posts to it through this class. */
    public static final Bus instance = new Bus();

    /**
     * Holder for the shared event bus. Its private constructor makes the static instance the only
     * Bus.
     */
    public static final class Bus {
        /**
         * The same object as EventBus.instance, read once when this holder is created.
         */
        public final EventBus bus = EventBus.instance;

        private Bus() {
        }
    }
}
