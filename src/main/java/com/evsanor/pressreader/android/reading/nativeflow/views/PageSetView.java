package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.util.List;

import app.theme.ViewStateUtils;
import app.ui.callbacks.FlowListener;
import pages.PageSet;
import preview.ArticlePreviewLayoutManager;

/**
 * The picture of a page set: the image of the page it opens at, dimmed while its issue can't be
 * read; target is the image's load, to call off when the row goes.
 */
public class PageSetView extends FrameLayout {
    public final ImageView image;
    public Target<Drawable> target;

    public PageSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(image, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** An 8dp margin around the image, or none. */
    public void setOuterPaddingNeeded(boolean needed) {
        int margin = needed ? ViewStateUtils.dpToPx(8) : 0;
        ((LayoutParams) image.getLayoutParams()).setMargins(margin, margin, margin, margin);
        image.requestLayout();
    }

    /** Shows the page of pages numbered startPage (else the first); selected marks the picture chosen. */
    public void bind(List<PageSet.Page> pages, int startPage, boolean isAvailable, boolean selected,
                     FlowListener listener, ArticlePreviewLayoutManager layoutManager) {
        // Falls back to the first page. If several pages are numbered startPage, the last one
        // wins. With no pages, null is loaded.
        PageSet.Page shown = pages.isEmpty() ? null : pages.get(0);
        for (PageSet.Page page : pages) {
            if (page.number == startPage) {
                shown = page;
            }
        }
        // Half opacity while the issue can't be read.
        image.setAlpha(isAvailable ? 1f : 0.5f);
        setSelected(selected);
        // Glide.with(this) ties the load to the lifecycle of the screen this view is on.
        target = Glide.with(this).load(shown != null ? shown.imageUrl : null).into(image);
    }
}
