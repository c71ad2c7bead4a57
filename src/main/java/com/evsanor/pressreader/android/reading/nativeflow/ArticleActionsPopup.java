/*
 * Builds and shows a popup of reading actions for an article, a page or neither, and runs the
 * action the user picks. The showPageMenu, showArticleMenu and showMenuWithoutArticle entry points
 * all call showMenu. showMenu picks entries from the PopupFeatures flags and the caller's
 * booleans, starts collection and vote lookups, then shows either a plain list or a page-set view,
 * at an anchor view or at given coordinates. Share and save actions that need a login park a retry
 * in pendingActions under LoginEvent before opening the login screen. Asynchronous work is kept in
 * the shared disposables, which DeletePostClickListener also adds to.
 */
package com.evsanor.pressreader.android.reading.nativeflow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import app.util.UrlUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ServiceRequest;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;
import com.evsanor.pressreader.android.reading.nativeflow.dialog.ArticleCopyDialog;
import com.evsanor.pressreader.android.view.CreatePageSetContextView;

import events.LoginEvent;

import actions.ArticleAction;

import articleactions.ArticleActionHandler;

import articles.Article;
import model.IssueKey;

import bus.EventBus;

import collectionmenu.ThemedMenuConsumer;

import collections.CollectionsRepository;

import app.core.NetworkUtils;
import common.ServiceList;

import android.view.ContextThemeWrapper;

import app.config2.AppConfig;

import app.di.AppComponent;
import app.di.AppServices;

import dialogs.SaveToCollectionDialog;
import dialogs.SettingsDialog;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.functions.Consumer;

import io.reactivex.internal.functions.Functions;

import collections.load.PagesCollectionLoader;

import menu.CollectionMenuItem;
import menu.MenuItem2;
import menu.OptionAdapter;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import io.reactivex.internal.operators.single.SingleDoOnSuccess;

import navigation.PageController;

import pagesets.CollectionItem;
import pages.TextRegion;

import app.config.ResponseMapper;

import popupactions.ArticleMenuCallback;
import popupactions.CancelClickListener;
import popupactions.DismissListener;
import app.reading.PageSetContextListener;
import popupactions.ShareRequest;

import popupwindow.BasePopupWindow;

import io.reactivex.Single;

import app.reading.ReadingEventData;

import resume.PendingSaveAction;

import retry.PendingShareAction;

import io.reactivex.android.schedulers.AndroidSchedulers;

import services.ServiceUtils;

import shareui.ArticleOpener;

import sharing.ArticleSharing;

import smartpopup.PopupFeatures;
import smartpopup.PopupListener;
import smartpopup.SmartPopup;

import social.SocialInfoConsumer;

import io.reactivex.internal.operators.completable.CompletableFromSingle;

import app.theme.ViewStateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ArticleActionsPopup extends BasePopupWindow implements SmartPopup, ServiceList.ServiceListConsumer {
    /**
     * Passed as the first MenuItem2 argument for every entry built in showMenu.
     */
    public static final int ZERO_VALUE = 0;

    /**
     * Deferred actions keyed by event class; shareArticle and saveToCollection store a retry under
     * LoginEvent, and onActivityResult removes it when the login started for a save is cancelled.
     */
    public final PendingEventActions pendingActions = new PendingEventActions();
    /**
     * Last save-to-collection entry built by showMenu; reassigned on each showMenu call that has
     * bookmark enabled and an article.
     */
    public CollectionMenuItem bookmarkItem;
    public View anchorView;
    /**
     * Filled by mergeCollections; saveToCollection falls back to these ids when the selection
     * carries no items of its own.
     */
    public List<CollectionItem> collectionItems;
    /**
     * Only read in this class, where it is passed unchanged into SaveToCollectionDialog and
     * PagesCollectionLoader.
     */
    public JsonElement jsonData;

    /**
     * Set by setListener and cleared by clearListener; menu entries, the comments view and
     * DeletePostClickListener report the user's choice through it.
     */
    public PopupListener listener;
    public CollectionsRepository collectionsRepository;
    public AppConfig appConfig;
    public SimpleDateFormat dateFormat;
    /**
     * Flags that decide which entries showMenu offers; never null after construction because a
     * default is built from the service.
     */
    public PopupFeatures features;
    /**
     * Holds the LoginEvent subscription, the collection and vote lookups, direct shares and,
     * through DeletePostClickListener, post deletions.
     */
    public CompositeDisposable disposables;
    public com.evsanor.pressreader.android.reading.pelridor.PelriDor.FlowCallbacks flowCallbacks;
    public Service service;
    /**
     * Context for every view, dialog and resource lookup here, and for finding the hosting
     * Activity through PageController.
     */
    public final ContextThemeWrapper themedContext;
    /**
     * Issue used when sharing without an article and when loading page sets into a collection.
     */
    public IssueKey issue;

    public ArticleActionsPopup(Context context,
                               com.evsanor.pressreader.android.reading.pelridor.PelriDor.FlowCallbacks flowCallbacks,
                               IssueKey issue,
                               Service service,
                               PopupFeatures features) {
        // The popup window and the themedContext field are each built with their own ContextThemeWrapper
        // on the same style. Views and dialogs are inflated from the field.
        super(new ContextThemeWrapper(context, R.style.Theme_Pressreader));

        // Dependencies come from the application-wide component, not from constructor arguments.
        final AppComponent appComponent = (AppComponent) AppServices.getInstance().component;

        collectionsRepository = appComponent.collectionsRepositoryProvider.get();
        appConfig = appComponent.appConfigProvider.get();

        // A null features argument falls back to defaults built from the service.
        this.features = features == null ? new PopupFeatures(service) : features;
        this.service = service;
        themedContext = new ContextThemeWrapper(context, R.style.Theme_Pressreader);
        this.issue = issue;

        // Pattern comes from a string resource and is applied in the device's default locale.
        dateFormat = new SimpleDateFormat(themedContext.getString(R.string.date_format_2), Locale.getDefault());
        this.flowCallbacks = flowCallbacks;
        disposables = new CompositeDisposable();

        // With outside touches and focus enabled, a tap outside the window dismisses it and the
        // window receives key events such as back.
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        setOnDismissListener(new DismissListener(this));

        // Every LoginEvent is handled on the main thread by callback kind 0, until the popup's
        // disposables are cleared.
        disposables.add(EventBus.DEFAULT.ofType(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ArticleMenuCallback(this, 0)));
    }

    @Override
    public void clearListener() {
        listener = null;
    }

    @Override
    public void onDismissed() {
        // Nothing to release when the popup is dismissed.
    }

    @Override
    public void setListener(PopupListener listener) {
        this.listener = listener;
    }

    @Override
    public void showPageMenu(int x, int y, String txt, int pageIndex, boolean showSettings, boolean canShare,
                             boolean showCollectionsButton) {
        // Page menu: no article or region, listen allowed, and settings, share and the collections
        // button as the caller asks; font and translate are always off here.
        showMenu(null, null, true, showSettings, canShare, x, y, pageIndex,
                showCollectionsButton, false, false);
    }

    @Override
    public void showArticleMenu(Article article, TextRegion region, int x, int y, String selectedText, int pageIndex) {
        // Article menu: no settings entry, share and collections button allowed; font needs a
        // non-null article, and translate also needs the article's issue key. With a null article
        // only entries that do not need one can remain.
        showMenu(article, region, true, false, true, x, y, pageIndex,
                true, article != null, article != null && article.issueKey != null);
    }

    @Override
    public void showMenuWithoutArticle(boolean fontOrNull, boolean translateOrNull) {
        // Only edit, delete, font and translate can appear, font and translate only when the
        // caller's booleans allow; listen, share and every article-bound entry are excluded, and
        // x, y and pageIndex are 0.
        showMenu(null, null, false, false,
                false, 0, 0, 0, false, fontOrNull, translateOrNull);
    }

    @Override
    public void showComments(Article article, String selectedText) {
        // Replaces the popup content with a comments thread in a light theme with a dark action
        // bar.
        CommentsThreadView threadView = new CommentsThreadView(new ContextThemeWrapper(themedContext,
                R.style.Theme_Pressreader_Light_DarkActionBar), null);

        setContentView(threadView);

        // Dismiss closes the popup; picking an article opens its issue without closing; picking an
        // event or a link closes first and then forwards, the link after UrlUtils.normalizeUrl.
        threadView.setListener(new CommentsThreadView.Listener() {
            @Override
            public void dismiss() {
                ArticleActionsPopup.this.dismiss();
            }

            @Override
            public void onLoginRequested() {
                AppServices.getInstance().getAccount().showLogin(themedContext);
            }

            @Override
            public void onArticleSelected(Article article) {
                listener.onOpenIssue(article.getId(), article.pageIndex);
            }

            @Override
            public void onEventSelected(ReadingEventData eventData) {
                ArticleActionsPopup.this.dismiss();
                listener.onReadingEvent(eventData);
            }

            @Override
            public void onLinkSelected(String url) {
                ArticleActionsPopup.this.dismiss();
                listener.onUrlOpened(UrlUtils.normalizeUrl(url));
            }
        });

        // Tablets get a width capped by computeWidth and content height; phones fill the window.
        if (ViewStateUtils.isTablet()) {
            setWidth(computeWidth());
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // Shown centred over the activity's content view before the thread is bound; after
        // binding, the article is reported as opened to the app session.
        showAtLocation((View) PageController.getActivity(themedContext).findViewById(android.R.id.content), Gravity.CENTER, 0, 0);

        threadView.bind(service, article, selectedText);
        AppServices.getInstance().appSession.openArticle(PageController.getActivity(themedContext), article);
    }

    @Override
    public PopupFeatures getFeatures() {
        return features;
    }

    @Override
    public void setAnchorView(View view) {
        anchorView = view;
    }

    @Override
    public void showHtmlPopup(String s) {
        throw new RuntimeException("User Html based SmartPopup implementation");
    }

    /**
     * Ids of the given items as a set; duplicate ids collapse into one entry, an empty collection
     * gives an empty set, and a null collection throws.
     */
    public final Set<String> collectIds(Collection<CollectionItem> items) {
        HashSet<String> result = new HashSet<>(items.size());
        for (CollectionItem item : items) {
            result.add(item.id);
        }

        return result;
    }

    /**
     * Width for the tablet comments panel: 700dp in pixels, capped at the display's shorter side.
     * E.g. at 2x density 700dp is 1400px; on a 1200x1920 display the result is min(1400, 1200) =
     * 1200.
     */
    public final int computeWidth() {
        final Point size = ViewStateUtils.getDisplaySize(themedContext);
        final int displayMinSide = Math.min(size.x, size.y);

        return Math.min(ViewStateUtils.dpToPx(700), displayMinSide);
    }

    @Override
    public void accept(Object value) throws Exception {
        // Updates delivered here are not used by the popup.
    }

    /**
     * A selection whose service is available is shared as a selection and nothing else happens.
     * Otherwise, when ServiceUtils.requiresLogin(service) returns true, the article (or, with no
     * article, the page indexes in ids) is shared at once; when it returns false, a retry is
     * parked under LoginEvent and the login screen opens.
     */
    public final void shareArticle(final ArticleAction items) {
        final TextRegion selection = (TextRegion) items.region;
        final Article article = (Article) items.article;
        final Set ids = (Set) items.ids;

        if (selection != null) {
            final Service selectionService = selection.service;
            if (selectionService != null && selectionService.isAvailable()) {
                ArticleOpener.shareSelection(PageController.getActivity(themedContext), selection);
                return;
            }
        }

        if (ServiceUtils.requiresLogin(service)) {
            // Without an article the popup's own issue is used, so page shares still name an
            // issue.
            final IssueKey key = article != null ? article.issueKey : issue;
            ArticleOpener.shareArticle(PageController.getActivity(themedContext), service, article, key, ids);
        } else {
            // Share again once the user has logged in.
            pendingActions.put(LoginEvent.class, new PendingShareAction(this, items));

            AppServices.getInstance().getAccount().showLogin(themedContext);
        }
    }

    /**
     * Rebuilds collectionItems from collectionsArray and names each item from settings, which must
     * be an array of objects whose id and name are both present. Items with no matching id get a
     * null name, and if settings repeats an id the last name wins. E.g. settings
     * [{id:a,name:Saved}] with collections [a, b] gives names Saved and null.
     */
    public final void mergeCollections(JsonArray collectionsArray, JsonElement settings) {
        final JsonArray jsonArray = settings.getAsJsonArray();
        final HashMap<String, String> names = new HashMap<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            final JsonObject jo = jsonArray.get(i).getAsJsonObject();
            names.put(jo.get("id").getAsString(), jo.get("name").getAsString());
        }

        // The existing list is reused when present, so other holders of this reference see the new
        // contents.
        if (collectionItems == null) {
            collectionItems = new ArrayList<>();
        } else {
            collectionItems.clear();
        }

        for (int i = 0; i < collectionsArray.size(); i++) {
            final CollectionItem item = new CollectionItem(collectionsArray.get(i).getAsJsonObject());
            item.name = names.get(item.id);
            collectionItems.add(item);
        }
    }

    /**
     * canListen gates listen, canOpenSettingsForListen the settings entry, canShare share,
     * relevantForArticle font and canTranslate translate. Entries are added in a fixed order, and
     * that is the order in which they are shown.
     */
    public final void showMenu(final Article article, final TextRegion region,
                               final boolean canListen, final boolean canOpenSettingsForListen, final boolean canShare,
                               int x, int y, final int pageIndex,
                               final boolean showCollectionsButton, final boolean relevantForArticle,
                               final boolean canTranslate) {

        final Activity activity = PageController.getActivity(themedContext);

        // With no live Activity to host the popup, nothing is built, fetched or shown, not even
        // votes.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        final ContextThemeWrapper context = themedContext;
        final Resources resources = context.getResources();
        final ArrayList<MenuItem2> menuItems = new ArrayList<>();

        if (article != null) {
            // Online, the article's collections and all collections are zipped by callback kind 1,
            // and ThemedMenuConsumer runs on the main thread once the zip completes; errors are
            // dropped.
            if (NetworkUtils.isNetworkConnected()) {
                Single collections = Single.zip(
                        collectionsRepository.getCollections(service, article.getId()),
                        collectionsRepository.getAllCollections(service), new ArticleMenuCallback(this, 1));
                disposables.add(new CompletableFromSingle<>(collections)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ThemedMenuConsumer(this, article, menuItems, resources), Functions.emptyConsumer()));

            } else if (CollectionsRepository.isFlagEnabled("collections_cache", 0L)) {
                // Offline, only the full collection list is loaded, through callback kind 2, and
                // only when the collections_cache flag is on; the observer is kept in disposables
                // so that disposing cancels it.
                Single allCollections = collectionsRepository.getAllCollections(service);
                ArticleMenuCallback callback = new ArticleMenuCallback(this, 2);
                Consumer errorHandler = Functions.emptyConsumer();
                ConsumerSingleObserver observer = new ConsumerSingleObserver<>(callback, errorHandler);
                allCollections.subscribe(observer);
                disposables.add(observer);
            }
        }

        if (features.pageView && article != null) {
            final MenuItem2 pageViewItem = new MenuItem2(ZERO_VALUE,
                    R.drawable.ic_pageview, resources.getString(R.string.page_view), null,
                    new MenuItem2.OptionListener() {
                        @Override
                        public void onItemClick(View view, MenuItem2 v, int pos) {
                            dismiss();
                            listener.onPageView(article);
                        }
                    });

            // Page view stays usable offline when the article's issue is in the local library.
            // E.g. offline with a null issueKey it is disabled; offline with an issue that
            // findIssue returns it is enabled.
            pageViewItem.enabled = NetworkUtils.isNetworkConnected() || (article.issueKey != null && AppServices.getInstance().getMyLibrary().findIssue(article.issueKey.getId()) != null);
            menuItems.add(pageViewItem);
        }
        if (features.textView && article != null) {
            menuItems.add(
                    new MenuItem2(ZERO_VALUE, R.drawable.ic_textview, resources.getString(R.string.text_view), null,
                            new MenuItem2.OptionListener() {
                                @Override
                                public void onItemClick(View view, MenuItem2 v, int pos) {
                                    dismiss();
                                    listener.onTextView(article);
                                }
                            }));
        }

        // Translate checks only the flag and canTranslate, not the article, so
        // showMenuWithoutArticle can offer it with a null article, which is then passed to
        // onTranslate.
        if (features.translate && canTranslate) {
            final MenuItem2 translateItem = new MenuItem2(ZERO_VALUE, R.drawable.ic_translate_black_24dp,
                    context.getString(R.string.translate), null, new MenuItem2.OptionListener() {
                @Override
                public void onItemClick(View v, MenuItem2 item, int position) {
                    dismiss();
                    listener.onTranslate(article, anchorView);
                }
            });

            translateItem.showArrow = true;
            translateItem.enabled = NetworkUtils.isNetworkConnected();
            menuItems.add(translateItem);
        }

        if (features.comments && article != null) {
            final MenuItem2 comments = new MenuItem2(ZERO_VALUE, R.drawable.ic_comment,
                    resources.getString(R.string.comments), null, new MenuItem2.OptionListener() {
                @Override
                public void onItemClick(View view, MenuItem2 v, int pos) {
                    dismiss();
                    listener.onComments(article);
                }
            });
            comments.showArrow = true;
            // Comments need both the article's own permission and a connection.
            comments.enabled = article.canComment() && NetworkUtils.isNetworkConnected();
            menuItems.add(comments);

        }

        if (features.bookmark && article != null) {
            // The entry carries the article, the region and a set holding only pageIndex; run()
            // closes the popup, then saveToCollection chooses between login, the save dialog and a
            // direct share.
            bookmarkItem = new CollectionMenuItem(
                    ZERO_VALUE,
                    R.drawable.ic_bookmark,
                    resources.getString(R.string.save_to_collection), "",
                    new ArticleAction(article, region, new HashSet<Integer>() {{
                        add(pageIndex);
                    }}) {
                        @Override
                        public void run() {
                            ArticleActionsPopup.this.dismiss();
                            saveToCollection((Article) this.article, (Set) this.ids, (TextRegion) this.region);
                        }
                    });
            bookmarkItem.setCollectionIds(article.getCollectionIds());
            bookmarkItem.showArrow = true;
            bookmarkItem.enabled = NetworkUtils.isNetworkConnected();
            menuItems.add(bookmarkItem);
        }

        // Listen needs no article, so ArticleActionHandler may get null. In offline mode the entry
        // stays enabled without a connection but shows no arrow.
        if (features.listen && canListen) {
            final MenuItem2 item = new MenuItem2(ZERO_VALUE, R.drawable.ic_volume_up_black_24dp,
                    resources.getString(R.string.btn_listen), null,
                    new ArticleActionHandler(this, article));

            item.showArrow = !AppServices.getInstance().getNetworkManager().isOffline();
            item.enabled = NetworkUtils.isNetworkConnected() || AppServices.getInstance().getNetworkManager().isOffline();

            menuItems.add(item);
        }

        // Without an article, share appears only when page sets are enabled, which lets the page
        // menu share page indexes.
        if (features.share && canShare && (article != null || appConfig.featureFlags.pageSetsEnabled)) {
            final MenuItem2 item = new MenuItem2(ZERO_VALUE, R.drawable.ic_share_black_24dp,
                    resources.getString(R.string.btn_share),
                    new ArticleAction(article, region, new HashSet<Integer>() {{
                        add(pageIndex);
                    }}) {
                        @Override
                        public void run() {
                            ArticleActionsPopup.this.dismiss();
                            shareArticle(this);
                        }
                    });

            item.showArrow = true;
            item.enabled = NetworkUtils.isNetworkConnected();
            menuItems.add(item);
        }

        if (features.copy && article != null) {
            menuItems.add(new MenuItem2(ZERO_VALUE,
                    R.drawable.ic_copy, resources.getString(R.string.menu_copy),
                    null,
                    new MenuItem2.OptionListener() {
                        @Override
                        public void onItemClick(View view, MenuItem2 v, int pos) {
                            dismiss();
                            dismiss();
                            new ArticleCopyDialog(themedContext, article).show();
                        }
                    }));

        }

        // Edit and delete depend only on editDelete, so a null article can reach onEdit or
        // DeletePostClickListener.
        if (features.editDelete) {
            MenuItem2 item = new MenuItem2(ZERO_VALUE, R.drawable.ic_edit_black_24dp, resources.getString(R.string.edit),
                    null, new MenuItem2.OptionListener() {
                @Override
                public void onItemClick(View view, MenuItem2 v, int pos) {
                    dismiss();
                    listener.onEdit(article);

                }
            });

            item.showArrow = true;
            item.enabled = NetworkUtils.isNetworkConnected();
            menuItems.add(item);
        }

        if (features.editDelete) {
            MenuItem2 item = new MenuItem2(ZERO_VALUE, R.drawable.ic_delete_black, resources.getString(R.string.btn_delete),
                    null, new MenuItem2.OptionListener() {
                @Override
                public void onItemClick(View view, MenuItem2 v, int pos) {
                    dismiss();
                    // The post is deleted only from this dialog's positive button; cancel goes to
                    // CancelClickListener.
                    final AlertDialog.Builder d = new AlertDialog.Builder(themedContext,
                            R.style.Theme_Pressreader_Info_Dialog_Alert);
                    d.setTitle(R.string.confirmation);
                    d.setMessage(R.string.delete_post_confirmation);
                    d.setCancelable(true);
                    d.setNegativeButton(R.string.btn_cancel, new CancelClickListener(ArticleActionsPopup.this));
                    d.setPositiveButton(R.string.btn_yes, new DeletePostClickListener(ArticleActionsPopup.this, article));
                    d.show();
                }
            });

            item.showArrow = true;
            item.enabled = NetworkUtils.isNetworkConnected();
            menuItems.add(item);
        }

        // Font size opens SettingsDialog directly instead of going through listener.
        if (features.font && relevantForArticle) {
            menuItems.add(
                    new MenuItem2(ZERO_VALUE, R.drawable.am_font, resources.getString(R.string.btn_font_size), null,
                            new MenuItem2.OptionListener() {
                                @Override
                                public void onItemClick(View view, MenuItem2 v, int i) {
                                    dismiss();
                                    new SettingsDialog(themedContext).show();
                                }
                            }));
        }
        if (article != null && features.voting) {
            // The vote control is a custom-layout entry and not a row with a click listener.
            menuItems.add(new ArticleVoteItem(article));
        }
        if (canOpenSettingsForListen) {
            menuItems.add(new MenuItem2(ZERO_VALUE,
                    R.drawable.ic_settings_black_24dp,
                    resources.getString(R.string.main_settings),
                    null, new ArticleMenuCallback(this, 3)));
        }

        // The menu is shown when it has entries, or when there are none but page sets can still be
        // offered through bookmark.
        final Activity currentActivity = PageController.getActivity(themedContext);

        if (currentActivity != null && !currentActivity.isFinishing()
                && (!menuItems.isEmpty() || features.bookmark && appConfig.featureFlags.pageSetsEnabled)) {
            // A lone settings entry opens the settings directly instead of showing a menu.
            if (menuItems.size() == 1 && menuItems.get(0).iconRes == R.drawable.ic_settings_black_24dp) {
                listener.openSettings();
            } else {
                // The page-set view is used only with no article, bookmark on and page sets
                // enabled; its collections button also needs showCollectionsButton and
                // collectionsEnabled.
                final boolean displayCollectionButtons = article == null &&
                        features.bookmark &&
                        appConfig.featureFlags.pageSetsEnabled;

                final View container;
                if (displayCollectionButtons) {
                    container = new CreatePageSetContextView(themedContext, menuItems,
                            issue, pageIndex, region, new PageSetContextListener(this), service,
                            showCollectionsButton && appConfig.featureFlags.collectionsEnabled);
                } else {
                    final ListView listView = new ListView(themedContext);
                    listView.setContentDescription(themedContext.getString(R.string.text_view_feed_tools_more_list_view_content_description));
                    listView.setAdapter(new OptionAdapter(themedContext, menuItems));

                    container = listView;
                }

                setContentView(container);
                // Fixed 320dp panel. Without an anchor it is centred on x: at 2x density
                // panelWidth is 640px, so x = 700 puts the left edge at 700 - 320 = 380, with the
                // top at y.
                final int panelWidth = ViewStateUtils.dpToPx(320);

                setWidth(panelWidth);
                setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

                // An anchor set through setAnchorView takes precedence over the passed
                // coordinates; the popup's top-left goes to the anchor's screen position.
                if (anchorView != null) {
                    final int[] pos = new int[2];
                    anchorView.getLocationOnScreen(pos);
                    showAtLocation(anchorView, Gravity.TOP | Gravity.START, pos[0], pos[1]);
                } else {
                    // Gravity 0 applies no gravity, so the computed offsets are used as given.
                    showAtLocation((View) PageController.getActivity(themedContext).findViewById(android.R.id.content),
                            0, x - panelWidth / 2,
                            y);
                }
            }
        }

        // Runs on every call that passes the Activity check, even when no menu is shown or when
        // settings open directly.
        fetchVotes(article);
    }

    /**
     * Only with an article and a connection: GETs social/get with the article id (empty when the
     * id is null), parses the reply with ResponseMapper.PARSE_VOTES and hands it to
     * SocialInfoConsumer kind 2. Errors are ignored.
     */
    private void fetchVotes(final Article article) {
        if (article != null && NetworkUtils.isNetworkConnected()) {
            final String articleId = article.getId();
            final ServiceRequest request = new ServiceRequest(service, "social/get");
            request.uriBuilder.appendQueryParameter("id", articleId == null ? "" : articleId);
            final Single votes = request.get().map(ResponseMapper.PARSE_VOTES);
            final SocialInfoConsumer consumer = new SocialInfoConsumer(articleId, 2);
            disposables.add(new SingleDoOnSuccess<>(votes, consumer).subscribe(Functions.emptyConsumer(), Functions.emptyConsumer()));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 30001: attachment picked for a comment; 20004: login started by saveToCollection.
        if (requestCode == 30001 &&
                data != null &&
                data.getData() != null) {

            // The attachment is delivered only while the comments thread is the popup content;
            // otherwise it is dropped.
            if (getContentView() instanceof CommentsThreadView) {
                BaseCommentsThreadView threadView = (CommentsThreadView) getContentView();
                Uri uri = data.getData();
                threadView.composer.onAttachmentPicked(uri);
            }

        } else if (requestCode == 20004 && resultCode == Activity.RESULT_CANCELED) {
            // Drops whatever retry is parked under LoginEvent, so a later login does not replay a
            // save the user abandoned.
            pendingActions.actions.remove(LoginEvent.class);
        }
    }

    /**
     * Login comes first when the selection offers no available service, the service is not open
     * access and requiresLogin returns false. In that case the save is parked and login opens with
     * request code 20004, so that a cancel can drop the retry. Otherwise the save dialog opens
     * when collections are enabled, or the article is shared directly when they are not.
     */
    public void saveToCollection(final Article article,
                                 final Set<Integer> pages, final TextRegion selection) {
        if ((selection == null || selection.service == null ||
                !selection.service.isAvailable()) &&
                !ArticleSharing.isOpenAccess(service) &&
                !ServiceUtils.requiresLogin(service)) {

            // Retry the save once the user has logged in.
            pendingActions.put(LoginEvent.class, new PendingSaveAction(this, article, pages, selection));

            AppServices.getInstance().getAccount()
                    .showLoginForResult(themedContext, 20004);
            return;
        }

        if (appConfig.featureFlags.collectionsEnabled) {
            Dialog dlg;
            // Ids of collections that already hold the item come from the selection's items first,
            // then from collectionItems, and stay null when neither exists.
            Set<String> existingCollectionsIds = null;
            if (selection != null && selection.items != null) {
                existingCollectionsIds = collectIds(selection.items);
            } else if (collectionItems != null) {
                existingCollectionsIds = collectIds(collectionItems);
            }

            // Article saves use the article's own collection ids; page saves get a loader built
            // from a copy of pages, the popup's issue and the selection.
            if (article != null) {
                dlg = new SaveToCollectionDialog(themedContext, service, jsonData,
                        article.collectionIds, article);

            } else {
                SaveToCollectionDialog saveToCollectionDialog = new SaveToCollectionDialog(themedContext,
                        service, existingCollectionsIds);

                saveToCollectionDialog.pagesLoader = new PagesCollectionLoader(service, issue,
                        new HashSet<>(pages), selection, jsonData, existingCollectionsIds);

                dlg = saveToCollectionDialog;
            }

            dlg.show();
        } else if (article != null) {
            // With collections disabled an article is shared at once; with collections disabled
            // and no article, nothing happens.
            disposables.add(ArticleSharing.share(service, article, new ShareRequest(article)).start());
        }
    }

    /**
     * Menu entry drawn from article_vote_control, with an ArticleActionHandler for this item and
     * the article as its custom view.
     */
    public class ArticleVoteItem extends MenuItem2 {
        public ArticleVoteItem(Article article) {
            itemType = 0;
            layoutRes = R.layout.article_vote_control;
            customView = new ArticleActionHandler(this, article);
        }
    }
}
