/*
 * Builds a Toolbar holding a TextView title inside this app bar and registers a
 * ToolbarOffsetListener that is given this view. The getters report fixed title offsets: 48 dp
 * across and none down.
 */
package com.evsanor.pressreader.android.publications.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;

import app.home.ToolbarOffsetListener;
import app.theme.ViewStateUtils;

/**
 * The app bar of a publications list: a toolbar whose title shrinks and moves aside as the bar
 * scrolls away (see ToolbarOffsetListener).
 */
public class PublicationsToolbar extends AppBarLayout {
    /**
     * Public flag that this class sets nowhere and does not read.
     */
    public boolean titleAnimationDisabled;
    private final Toolbar toolbar;
    private final TextView toolbarTitle;

    public PublicationsToolbar(Context context) {
        this(context, null);
    }

    public PublicationsToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        toolbar = new Toolbar(context);
        toolbarTitle = new TextView(context);
        // Taken as 20 scaled pixels, the unit the one-argument TextView.setTextSize uses.
        toolbarTitle.setTextSize(20);
        toolbar.addView(toolbarTitle);
        addView(toolbar);
        // Registered once, at construction, so the listener follows every change in this bar's
        // offset.
        addOnOffsetChangedListener(new ToolbarOffsetListener(this));
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public TextView getToolbarTitle() {
        return toolbarTitle;
    }

    public void setTitle(CharSequence title) {
        toolbarTitle.setText(title);
    }

    /**
     * The fixed 48 dp is converted to pixels on each call.
     */
    public float getTitleOffsetX() {
        return ViewStateUtils.dpToPx(48);
    }

    /**
     * The vertical offset is off, and getTitleOffsetY returns 0 to match.
     */
    public boolean isTitleOffsetYEnabled() {
        return false;
    }

    public float getTitleOffsetY() {
        return 0f;
    }
}
