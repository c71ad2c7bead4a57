/*
 * Turns a list of tags into a horizontal row of "#name" labels, replacing any previous row on each
 * setTags call.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import app.theme.ViewStateUtils;
import articles.ArticleTag;

/**
 * The topics of an article as a row of buttons; a tap on one goes to the listener.
 */
public class TagsPanel extends LinearLayout {
    public interface TagListener {
        void onTagClick(ArticleTag tag);
    }

    public TagListener listener;

    public TagsPanel(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setTags(List<ArticleTag> tags) {
        // Clearing first keeps repeated calls from appending a second set of labels.
        removeAllViews();
        for (final ArticleTag tag : tags) {
            TextView view = new TextView(getContext());
            view.setText("#" + tag.name);
            view.setPadding(0, 0, ViewStateUtils.dpToPx(12), 0);
            // The listener is read at tap time, so it may be set after setTags; taps while it is
            // null do nothing.
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onTagClick(tag);
                }
            });
            addView(view);
        }
        // An empty list hides the panel; a null list throws in the loop above.
        setVisibility(tags.isEmpty() ? GONE : VISIBLE);
    }
}
