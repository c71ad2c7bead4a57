/*
 * Builds the whole article screen in code and drives it from the service. bind stores the service
 * and id and calls load, whose result goes to onArticleLoaded; that method resets the translation
 * state, fills the header, main image, gallery, text and paywall, then asks for the comment info.
 * Translation goes through onLanguageSelected and always starts from the article as loaded, and
 * showOriginal restores that article. Clicks and async results come back through
 * ArticleDetailsClickListener, ArticleDetailsCallbacks, ArticleDetailsObserver and
 * TranslationResultHandler, each built with this view and an int code. disposables holds requests
 * and is cleared by release; events holds bus subscriptions made on attach and cleared on detach.
 */
package com.evsanor.pressreader.android.reading.nativeflow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel;
import com.evsanor.pressreader.android.reading.simple.ArticleGallery;
import com.evsanor.pressreader.android.reading.simple.ArticleImages;
import com.evsanor.pressreader.android.view.ArticleText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ArticlesApi;
import api.CommentsApi;
import app.config2.AppConfig;
import app.core.DialogNotificationHelper;
import app.core.OrderHelper;
import app.core.Resource;
import app.di.AppServices;
import app.reading.ArticleDetailsCallbacks;
import app.reading.ArticleDetailsClickListener;
import app.reading.ArticleDetailsObserver;
import app.reading.DismissListener;
import app.reading.FontSizes;
import app.reading.TranslationClickListener;
import app.reading.TranslationLanguageListener;
import app.reading.TranslationResultHandler;
import app.theme.ViewStateUtils;
import articles.Article;
import articles.ArticleImage;
import bus.EventBus;
import core.PurchaseFlow;
import discussion.CommentsInfo;
import events.CommentsUpdatedEvent;
import events.LoginEvent;
import events.ReadingEvents;
import galleryview.GalleryAdapter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import kotlin.Pair;
import languages.TranslationLanguages;
import translation.TranslationPopup;

/**
 * The native view of one article: its bar (back, translate, comments count, share, more), the
 * translation header, title, topics, main image, text and other images, and the paywall of an
 * article the user may not read in full. The article, its translations and its comment count come
 * from the service. Holds the shared transparent placeholder drawable used while images load.
 */
public class ArticleDetailsView extends FrameLayout implements TranslationLanguageListener {

    /** Transparent placeholder shown before an article image is loaded. */
    public static final ColorDrawable EMPTY_DRAWABLE = new ColorDrawable(0);

    /** What the view asks of the screen that shows it. */
    public interface Listener {
        void onBack();

        default void onSectionClick(HomeFeedSection section) {
        }

        default void onCommentsClick(Article article) {
        }

        default void onShareClick(Article article) {
        }

        default void onTranslationChanged(Resource<Boolean> translated, Article article) {
        }

        default void onMore(Article article, View anchor) {
        }
    }

    public Listener listener;
    public Service service;
    /** The service the shown text was loaded for; another one (after a sign-in) loads it again. */
    public Service loadedFor;
    /** The service that an order of this article's issue went on with, when it changed. */
    public Service selectedService;
    public String articleId;
    public Article article;
    /** The article as loaded, in its own language. */
    public Article original;
    public CommentsInfo commentsInfo;
    public boolean isBuying;
    public Resource subscriptionState;
    /**
     * Read once per view at construction; the translation badge and comments count visibility come
     * from it.
     */
    public final AppConfig config = AppServices.getInstance().getSettings();
    public ArticleImage mainImage;
    /**
     * Starts empty so openImage and the gallery have a list before any article loads; each load or
     * showOriginal replaces it with the article's images.
     */
    public List<ArticleImage> images = new ArrayList<>();
    /**
     * A separate copy of the loaded images, so later changes to images do not reach it.
     */
    public List<ArticleImage> originalImages;
    public ArticleImages.ImageMode imageMode = ArticleImages.ImageMode.LIST;
    /** Translations asked for, by article key and language: true when done, false when failed. */
    public final Map<Pair<String, String>, Resource.Success<Boolean>> translations = new HashMap<>();
    /**
     * The view answers its own translation language requests; this field exposes it under that
     * interface.
     */
    public final TranslationLanguageListener translationLanguageListener = this;
    /**
     * Null while the original text is shown; set only after a translation succeeds.
     */
    public String translatedLanguage;
    public TranslationPopup translationPopup;
    public Dialog imageDialog;
    public OrderHelper order;
    /**
     * Holds the article, comments and translation requests; release clears it, which cancels any
     * request still running.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /** The events the view follows while it is on the screen. */
    public final CompositeDisposable events = new CompositeDisposable();

    public final ScrollView scrollView;
    public final LinearLayout content;
    public final TranslationBadgeView translationBadge;
    public final TextView commentsCount;
    public final LinearLayout translationHeader;
    public final TextView titleView;
    public final TextView infoView;
    public final TagsPanel tagsPanel;
    public final ImageView mainImageView;
    public final ArticleText articleText;
    public final ArticleImages imageGallery;
    public final LinearLayout paywallView;
    public final Button buyButton;
    public final LinearLayout errorView;
    public final TextView errorText;
    public final ProgressBar progress;

    public ArticleDetailsView(Context context) {
        this(context, null);
    }

    /**
     * Lays out a vertical root holding the bar, the progress bar, the error panel and the scroll
     * view. Inside the scroll view the content runs in this order: translation header, title, info
     * line, tags, main image, text, paywall and gallery. Only the progress bar starts visible, and
     * load, showError and showContent switch between the three states.
     */
    public ArticleDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xffffffff);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(android.view.Gravity.CENTER_VERTICAL);
        int pad = ViewStateUtils.dpToPx(12);
        bar.setPadding(pad, pad, pad, pad);
        root.addView(bar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ImageView back = new ImageView(context);
        back.setImageResource(R.drawable.ic_arrow_back_black_24dp);
        back.setContentDescription(context.getString(R.string.btn_back));
        // Each control hands its click to an ArticleDetailsClickListener built with this view and
        // its own code; barButton below does the same for the comments, share and more buttons.
        back.setOnClickListener(new ArticleDetailsClickListener(this, 2));
        bar.addView(back);
        View space = new View(context);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
        translationBadge = new TranslationBadgeView(context);
        translationBadge.setOnClickListener(new ArticleDetailsClickListener(this, 7));
        // Decided once from config; nothing later in this view changes the badge's visibility.
        translationBadge.setVisibility(config.features.translationEnabled ? VISIBLE : GONE);
        bar.addView(translationBadge);
        // The comments button gets its text from updateCommentsCount, not here.
        commentsCount = barButton(bar, 5);
        TextView share = barButton(bar, 6);
        share.setText(R.string.btn_share);
        TextView more = barButton(bar, 8);
        more.setText(R.string.more);

        progress = new ProgressBar(context);
        root.addView(progress, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        errorView = new LinearLayout(context);
        errorView.setOrientation(LinearLayout.VERTICAL);
        errorView.setPadding(pad, pad, pad, pad);
        errorView.setVisibility(GONE);
        errorText = new TextView(context);
        errorView.addView(errorText);
        Button retry = new Button(context);
        retry.setText(R.string.btn_retry);
        retry.setOnClickListener(new ArticleDetailsClickListener(this, 1));
        errorView.addView(retry);
        root.addView(errorView);

        scrollView = new ScrollView(context);
        scrollView.setVisibility(GONE);
        // Height 0 with weight 1 lets the scroll view take whatever height the bar and the other
        // rows leave.
        root.addView(scrollView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, 0, pad, pad);
        scrollView.addView(content);

        translationHeader = new LinearLayout(context);
        translationHeader.setOrientation(LinearLayout.VERTICAL);
        translationHeader.setVisibility(GONE);
        TextView translatedInto = new TextView(context);
        translatedInto.setId(R.id.translated_into);
        translationHeader.addView(translatedInto);
        TextView disclaimer = new TextView(context);
        disclaimer.setText(R.string.translation_disclaimer);
        disclaimer.setOnClickListener(new ArticleDetailsClickListener(this, 4));
        translationHeader.addView(disclaimer);
        content.addView(translationHeader);

        titleView = new TextView(context);
        titleView.setTextColor(0xff000000);
        titleView.setOnClickListener(new ArticleDetailsClickListener(this, 0));
        content.addView(titleView);
        infoView = new TextView(context);
        content.addView(infoView);
        tagsPanel = new TagsPanel(context);
        tagsPanel.listener = new ArticleDetailsCallbacks(this, 0);
        content.addView(tagsPanel);
        mainImageView = new ImageView(context);
        mainImageView.setAdjustViewBounds(true);
        mainImageView.setImageDrawable(EMPTY_DRAWABLE);
        content.addView(mainImageView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        articleText = new ArticleText(context);
        articleText.listener = new ArticleDetailsCallbacks(this, 0);
        content.addView(articleText);

        paywallView = new LinearLayout(context);
        paywallView.setOrientation(LinearLayout.VERTICAL);
        paywallView.setVisibility(GONE);
        TextView paywallText = new TextView(context);
        paywallText.setText(R.string.reading_paywall_message);
        paywallView.addView(paywallText);
        buyButton = new Button(context);
        buyButton.setText(R.string.reading_paywall_buy);
        buyButton.setOnClickListener(new ArticleDetailsClickListener(this, 3));
        paywallView.addView(buyButton);
        content.addView(paywallView);

        imageGallery = new ArticleImages(context, null);
        imageGallery.setListener(new ArticleDetailsCallbacks(this, 0));
        content.addView(imageGallery);
        // Runs last, because it sizes both titleView and articleText, which must already exist.
        applyFontScale();
    }

    /**
     * Adds a click-handled text button to the right end of the bar with a 12 dp left gap and
     * returns it, so the caller can set its text.
     */
    private TextView barButton(LinearLayout bar, int kind) {
        TextView button = new TextView(getContext());
        button.setPadding(ViewStateUtils.dpToPx(12), 0, 0, 0);
        button.setOnClickListener(new ArticleDetailsClickListener(this, kind));
        bar.addView(button);
        return button;
    }

    /** Shows the article of that id on service, as the service sends it. */
    public void bind(Service service, String articleId) {
        this.service = service;
        this.articleId = articleId;
        // Any earlier request is not cancelled, so each load adds another subscription to
        // disposables.
        load();
    }

    public void load() {
        progress.setVisibility(VISIBLE);
        errorView.setVisibility(GONE);
        // The service is captured now, so the result records the service it was asked for even if
        // service changes while the request runs.
        final Service requested = service;
        disposables.add(ArticlesApi.get(service, articleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loaded -> onArticleLoaded(loaded, requested), this::showError));
    }

    /**
     * Order matters here. loadedFor is set before reloadContent compares it with service, and if
     * service has changed since the request, a restricted article is fetched again. commentsInfo
     * is built from the article's own comments before updateCommentsCount runs, and the fresher
     * count from CommentsApi reaches ArticleDetailsCallbacks later. Errors from that comments
     * request are dropped.
     */
    public void onArticleLoaded(Article loaded, Service requested) {
        loadedFor = requested;
        original = loaded;
        article = loaded;
        images = loaded.getImages();
        // The first image becomes the main image and stays in images as well; the gallery is given
        // both. With no images the main image view is hidden.
        mainImage = images.isEmpty() ? null : images.get(0);
        originalImages = new ArrayList<>(images);
        translatedLanguage = null;
        translationBadge.setLanguage(null);
        translationHeader.setVisibility(GONE);
        commentsInfo = new CommentsInfo(loaded.getKey(), loaded.comments);
        updateCommentsCount();
        bindHeader();
        loadMainImage(getImageMaxWidth());
        imageGallery.setImages(images, mainImage, imageMode, getImageMaxWidth());
        reloadContent();
        updatePaywall();
        showContent(false);
        disposables.add(CommentsApi.info(service, loaded.getKey())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ArticleDetailsCallbacks(this, 0), error -> { }));
    }

    public void showError(Throwable error) {
        progress.setVisibility(GONE);
        scrollView.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);
        // The message of the failure is shown as the error text; retry calls load again.
        errorText.setText(error.getMessage());
    }

    /** Shows the article; reload loads a restricted one again, as a purchase may have opened it. */
    public void showContent(boolean reload) {
        progress.setVisibility(GONE);
        errorView.setVisibility(GONE);
        scrollView.setVisibility(VISIBLE);
        // A reload runs only for a restricted article. Its result goes through onArticleLoaded
        // with the service current at that moment, and its error goes to ArticleDetailsCallbacks
        // rather than showError, so the visible text stays.
        if (reload && isContentRestricted()) {
            disposables.add(ArticlesApi.get(service, articleId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(loaded -> onArticleLoaded(loaded, service), new ArticleDetailsCallbacks(this, 1)));
        }
    }

    public void bindHeader() {
        titleView.setText(article.title);
        String section = article.sectionName;
        String date = article.date;
        // Example: section "Sports" and date "Mon" give "Sports · Mon". An empty section gives the
        // date alone, and an empty date gives the section alone.
        infoView.setText(TextUtils.isEmpty(section) ? date : TextUtils.isEmpty(date) ? section : section + " \u00b7 " + date);
        tagsPanel.setTags(article.tags);
    }

    /** Shows the text of the article; a restricted one is loaded again for another service. */
    public void reloadContent() {
        articleText.setArticleText(article.text);
        // This ends after one round: the reload's onArticleLoaded sets loadedFor to the current
        // service, so the next check fails unless service changes again.
        if (isContentRestricted() && loadedFor != service) {
            showContent(true);
        }
    }

    public boolean isContentRestricted() {
        // An article with no access info counts as fully readable.
        return article != null && article.access != null && !article.access.hasFullAccess();
    }

    public boolean isLocked() {
        return isContentRestricted();
    }

    public boolean canBuyIssue() {
        // Buying the issue needs its issue key with both cid and date.
        return article != null && article.issueKey != null && article.issueKey.cid != null && article.issueKey.date != null;
    }

    /** A signed-in user may subscribe to what locks the article. */
    public boolean canSubscribe() {
        return isLocked() && service != null && service.isSignedIn();
    }

    public void updatePaywall() {
        boolean locked = isLocked();
        paywallView.setVisibility(locked ? VISIBLE : GONE);
        // The paywall shows only for a locked article. The buy button is enabled when no order is
        // running and either the issue can be bought or the signed-in user can subscribe.
        buyButton.setEnabled(!isBuying && (canBuyIssue() || canSubscribe()));
    }

    /** Orders the issue of a locked article through the app's ordering. */
    public void showPurchaseOptions() {
        Activity activity = navigation.PageController.getActivity(getContext());
        // Returns with no state change when no activity hosts the view or the issue cannot be
        // bought; only the issue order is started from here.
        if (activity == null || !canBuyIssue()) {
            return;
        }
        // Set before the order starts, so updatePaywall disables the button and a second tap
        // cannot start another order. The completion lambda clears it and hands the result to the
        // callbacks.
        isBuying = true;
        updatePaywall();
        final ArticleDetailsCallbacks callbacks = new ArticleDetailsCallbacks(this, 1);
        order = PurchaseFlow.orderIssue(activity, service, article.issueKey.cid, article.issueKey.date, purchased -> {
            isBuying = false;
            updatePaywall();
            callbacks.onPurchaseResult(purchased);
        });
    }

    public void updateCommentsCount() {
        // With no comment info the count shows as 0.
        int count = commentsInfo != null ? commentsInfo.count : 0;
        commentsCount.setText(getContext().getString(R.string.reading_comments_count, count));
        commentsCount.setVisibility(config.featureFlags.isCommentsEnabled() ? VISIBLE : GONE);
    }

    public void applyFontScale() {
        articleText.applyFontScale();
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontSizes.scale(24));
    }

    public int getImageMaxWidth() {
        // Before layout the view's width is 0, so the screen width is used. Example: 1080 px at
        // density 3 with 12 dp padding (36 px) on each side gives 1080 - 72 = 1008.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return Math.max(0, width - content.getPaddingLeft() - content.getPaddingRight());
    }

    public void loadMainImage(int maxWidth) {
        mainImageView.setVisibility(mainImage == null ? GONE : VISIBLE);
        // The old click handler is cleared first, so a hidden or reused image view keeps none from
        // an earlier image.
        mainImageView.setOnClickListener(null);
        if (mainImage == null) {
            return;
        }
        // The tag records which address this view was last asked to show.
        mainImageView.setTag(mainImage.url);
        mainImageView.setMaxWidth(maxWidth);
        mainImageView.setContentDescription(mainImage.caption);
        // A video image gets a different click code than a still image.
        mainImageView.setOnClickListener(new TranslationClickListener(this, mainImage, mainImage instanceof articles.VideoImage ? 0 : 1));
        Glide.with(getContext()).load(mainImage.url).placeholder(EMPTY_DRAWABLE).into(mainImageView);
    }

    /** The article's images full screen, from image on. */
    public void openImage(ArticleImage image) {
        ArticleGallery gallery = new ArticleGallery(getContext(), null);
        // Opens a copy of the current images. An image not in the list gives indexOf -1, so the
        // gallery starts at 0.
        List<ArticleImage> all = new ArrayList<>(images);
        gallery.setAdapter(new GalleryAdapter(gallery, all, null));
        gallery.setCurrentItem(Math.max(0, all.indexOf(image)));
        imageDialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar);
        imageDialog.setContentView(gallery);
        // The dialog is kept in imageDialog so release can dismiss it.
        imageDialog.setOnDismissListener(new DismissListener(gallery));
        imageDialog.show();
    }

    public void openVideo(String url) {
        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void onTitleClick() {
        scrollView.smoothScrollTo(0, 0);
    }

    public void onRetryClick() {
        load();
    }

    /**
     * The static click handlers take the view and the clicked control. Each does nothing without a
     * listener, and more also needs a loaded article.
     */
    public static void onBackClick(ArticleDetailsView view, View clicked) {
        if (view.listener != null) {
            view.listener.onBack();
        }
    }

    public static void onMoreClick(ArticleDetailsView view, View clicked) {
        if (view.listener != null && view.article != null) {
            view.listener.onMore(view.article, clicked);
        }
    }

    public DialogNotificationHelper getUserNotification() {
        // The app's local store serves as the dialog helper for user notices, for example a
        // failure to load translation languages.
        return AppServices.getInstance().getLocalStore();
    }

    public void showTranslationHeader() {
        translationHeader.setVisibility(VISIBLE);
    }

    @Override
    public String getTranslatedLanguageIso() {
        return translatedLanguage;
    }

    /** Asks the service for the text in language; the result handlers show it or the failure. */
    @Override
    public void onLanguageSelected(final TranslationLanguages.Language language) {
        // Nothing happens before an article has loaded. A translated article is first reset to the
        // original, so translations never chain.
        if (original == null) {
            return;
        }
        if (article != original) {
            showOriginal();
        }
        disposables.add(ArticlesApi.translate(service, original, language.iso)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(translated -> {
                    // doOnSuccess records the language and updates the badge before
                    // TranslationResultHandler gets the result; a failure leaves both untouched
                    // and goes to the handler built with code 1.
                    translatedLanguage = language.iso;
                    translationBadge.setLanguage(language.iso);
                })
                .subscribe(new TranslationResultHandler(this, language, 0), new TranslationResultHandler(this, language, 1)));
    }

    /** Back to the article as loaded. */
    public void showOriginal() {
        // Restores the same state onArticleLoaded sets, but keeps commentsInfo and the paywall
        // state as they are.
        if (original == null) {
            return;
        }
        article = original;
        images = original.getImages();
        mainImage = images.isEmpty() ? null : images.get(0);
        originalImages = new ArrayList<>(images);
        translatedLanguage = null;
        translationBadge.setLanguage(null);
        translationHeader.setVisibility(GONE);
        bindHeader();
        reloadContent();
        loadMainImage(getImageMaxWidth());
        imageGallery.setImages(images, mainImage, imageMode, getImageMaxWidth());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribed on every attach and cleared on detach, so a view that is attached again
        // subscribes afresh. clear leaves the composite usable for the next attach.
        events.add(EventBus.instance.observe(CommentsUpdatedEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ArticleDetailsObserver(this, 0)::onChanged));
        events.add(EventBus.instance.observe(LoginEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ArticleDetailsObserver(this, 1)::onChanged));
        events.add(EventBus.instance.observe(ReadingEvents.FontScaleChangedEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ArticleDetailsObserver(this, 2)::onChanged));
    }

    @Override
    protected void onDetachedFromWindow() {
        events.clear();
        super.onDetachedFromWindow();
    }

    /** Stops the requests and drops the popups of the view. */
    public void release() {
        // Cancels the pending requests and dismisses the translation popup, the image dialog and
        // the running order. The bus subscriptions in events are left to onDetachedFromWindow.
        disposables.clear();
        if (translationPopup != null) {
            translationPopup.dismiss();
        }
        if (imageDialog != null) {
            imageDialog.dismiss();
        }
        if (order != null) {
            order.disposables.clear();
        }
    }
}
