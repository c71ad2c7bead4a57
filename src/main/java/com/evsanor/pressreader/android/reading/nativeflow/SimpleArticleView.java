/*
 * Builds, in code, a vertical stack for one article: a toolbar, a header with the title, a source
 * banner that starts hidden, an image column and a footer, in that order from top to bottom. The
 * host sets article or displayedArticle and then calls updateHeader and updateFooter, which read
 * displayedArticle first and fall back to article. bindImages redraws the image column from
 * mainImage and images. Each of these methods rewrites its own views, so each can safely run
 * again. Taps on the source reach the host through onSourceClicked and the Listener.
 */
package com.evsanor.pressreader.android.reading.nativeflow;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;

import articles.Article;
import articles.ArticleImage;
import ep.odyssey.PdfDocument;
import toolbar.ArticleToolbar;

/**
 * A plain view of one article of the page reader: a toolbar, the header with the title (or the
 * banner of the article's source), the images and a footer with the date and section.
 */
public class SimpleArticleView extends LinearLayout {
    public final NewspaperView newspaperView;
    public final ArticleToolbar toolbar;
    public final LinearLayout headerLayout;
    public final TextView titleView;
    public final LinearLayout sourceBanner;
    public final LogoView sourceLogo;
    public final TextView sourceTitle;
    public final TextView sourceSubtitle;
    public final LinearLayout imagesLayout;
    public final TextView footerView;

    /**
     * article is the article that was bound; when displayedArticle is not null, updateHeader and
     * updateFooter use it instead.
     */
    public Article article;
    public Article displayedArticle;
    public Service service;
    public List<ArticleImage> images = new ArrayList<>();
    public ArticleImage mainImage;
    public PdfDocument pdfController;
    public Listener listener;
    public boolean dialogMode;

    /**
     * Each child is added once here at full width and wrapped height, so the order of the addView
     * calls is the order on screen. sourceBanner starts GONE and takes no space until something
     * makes it visible.
     */
    public SimpleArticleView(Context context, AttributeSet attrs, NewspaperView newspaperView) {
        super(context, attrs);
        this.newspaperView = newspaperView;
        setOrientation(VERTICAL);
        toolbar = new ArticleToolbar(context);
        addView(toolbar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(VERTICAL);
        titleView = new TextView(context);
        headerLayout.addView(titleView);
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        sourceBanner = new LinearLayout(context);
        sourceBanner.setOrientation(HORIZONTAL);
        sourceBanner.setVisibility(GONE);
        sourceLogo = new LogoView(context);
        sourceBanner.addView(sourceLogo);
        LinearLayout sourceTexts = new LinearLayout(context);
        sourceTexts.setOrientation(VERTICAL);
        sourceTitle = new TextView(context);
        sourceSubtitle = new TextView(context);
        sourceTexts.addView(sourceTitle);
        sourceTexts.addView(sourceSubtitle);
        sourceBanner.addView(sourceTexts);
        addView(sourceBanner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        imagesLayout = new LinearLayout(context);
        imagesLayout.setOrientation(VERTICAL);
        addView(imagesLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        footerView = new TextView(context);
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPdfController(PdfDocument pdfController) {
        this.pdfController = pdfController;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setActivationListener(ArticleToolbar.ActivationListener activationListener) {
        toolbar.activationListener = activationListener;
    }

    public void setDialogMode(boolean dialogMode) {
        this.dialogMode = dialogMode;
    }

    /** The widest an image may be drawn: the screen width less the view's padding. */
    public int getImageMaxWidth() {
        int width = getResources().getDisplayMetrics().widthPixels;
        // Worked example: a 1080 px wide screen with 24 px of padding on each side gives 1032.
        // Math.max keeps the result at 0 when the padding is wider than the screen.
        return Math.max(0, width - getPaddingLeft() - getPaddingRight());
    }

    /** Shows the main image first, then the article's other images, each at most maxWidth wide. */
    public void bindImages(int maxWidth) {
        // The old image views are removed first, so each call rebuilds the column instead of
        // adding to it.
        imagesLayout.removeAllViews();
        ArrayList<ArticleImage> shown = new ArrayList<>();
        if (mainImage != null) {
            shown.add(mainImage);
        }
        if (images != null) {
            shown.addAll(images);
        }
        for (ArticleImage image : shown) {
            // Null entries and images without a url are skipped, so an article whose images all
            // lack urls leaves the column empty.
            if (image == null || TextUtils.isEmpty(image.url)) {
                continue;
            }
            ImageView imageView = new ImageView(getContext());
            // adjustViewBounds together with a max width keeps the picture's aspect ratio while
            // never letting it grow wider than maxWidth. Glide then loads the picture into the
            // view asynchronously.
            imageView.setAdjustViewBounds(true);
            imageView.setMaxWidth(maxWidth);
            imagesLayout.addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            Glide.with(getContext()).load(image.url).into(imageView);
        }
    }

    public void updateHeader() {
        // When neither article is set, the title is cleared.
        Article shown = displayedArticle != null ? displayedArticle : article;
        String title = shown != null ? shown.getTitle() : null;
        titleView.setText(title);
        // In dialog mode the toolbar repeats the title.
        if (dialogMode) {
            toolbar.setTitle(title);
        }
    }

    public void updateFooter() {
        Article shown = displayedArticle != null ? displayedArticle : article;
        if (shown == null) {
            footerView.setText(null);
            return;
        }
        String date = shown.getDate();
        String section = shown.getSectionName();
        // Footer cases: a date D with a section S gives "D · S". An empty section gives just D,
        // which may itself be empty. An empty date with a section gives just S.
        if (TextUtils.isEmpty(section)) {
            footerView.setText(date);
        } else if (TextUtils.isEmpty(date)) {
            footerView.setText(section);
        } else {
            footerView.setText(date + " · " + section);
        }
    }

    public void onSourceClicked(Article article) {
        // The listener is read once into a local variable, and when it is null the tap is dropped.
        Listener current = listener;
        if (current != null) {
            current.onSourceClicked(article);
        }
    }

    /** Told when the view asks to close and when the article's source is followed. */
    public interface Listener {
        void onClose();

        void onSourceClicked(Article article);
    }

    /** The logo of an article's source, loaded from its url. */
    public static class LogoView extends ImageView {

        public LogoView(Context context) {
            super(context);
        }

        /**
         * The name becomes the content description even when no logo is shown. An empty url clears
         * the image and hides the logo; any other url makes the logo visible again before loading.
         */
        public void load(String name, String logoUrl) {
            setContentDescription(name);
            if (TextUtils.isEmpty(logoUrl)) {
                setImageDrawable(null);
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
                Glide.with(getContext()).load(logoUrl).into(this);
            }
        }
    }
}
