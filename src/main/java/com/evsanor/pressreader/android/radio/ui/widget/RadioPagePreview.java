/*
 * Shows a page image filling the frame, with a white, shadowed title pinned to the bottom over it.
 * setPages replaces the held pages, clamps the current index into the new range and calls
 * showPage, which records the index and loads that entry through setImage only when it is a
 * String. Any other entry, or an index out of range, leaves the previous image on screen.
 */
package com.evsanor.pressreader.android.radio.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The Listen screen's preview of an issue: the page being read (its image, when the pages are
 * image addresses) with the title of the article being read over it.
 */
public class RadioPagePreview extends FrameLayout {
    protected final ImageView image;
    protected final TextView title;
    /**
     * Entries of any type are kept, but only String entries are treated as image addresses.
     */
    protected final List<Object> pages = new ArrayList<>();
    protected int page;

    public RadioPagePreview(Context context) {
        super(context);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTextColor(0xFFFFFFFF);
        title.setShadowLayer(4, 0, 0, 0xFF000000);
        // 16 dp in pixels; at density 2.0 this is 32 px on each side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        title.setPadding(padding, padding, padding, padding);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setPages(List<?> newPages) {
        pages.clear();
        if (newPages != null) {
            pages.addAll(newPages);
        }
        // Keeps the index in range: page 5 with 3 new pages gives min(5, 2) = 2, and an empty list
        // gives min(5, 0) = 0, which showPage then finds out of range.
        showPage(Math.min(page, Math.max(0, pages.size() - 1)));
    }

    public void showPage(int index) {
        page = index;
        // The index is stored even when it falls outside the list.
        if (index >= 0 && index < pages.size() && pages.get(index) instanceof String) {
            setImage((String) pages.get(index));
        }
    }

    public int getPage() {
        return page;
    }

    public void setImage(String url) {
        if (TextUtils.isEmpty(url)) {
            image.setImageDrawable(null);
        } else {
            Glide.with(image).load(url).into(image);
        }
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public CharSequence getTitle() {
        return title.getText();
    }
}
