package com.evsanor.pressreader.android.publications.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import app.model.SuggestionItem;
import kotlin.jvm.functions.Function1;

/**
 * The search screen's suggestions: the trending tags and the tags of the query's articles, under
 * their headers. A tap on a tag hands its text to the listener.
 */
public class SearchSuggestionsView extends LinearLayout {
    /** Hears of a tapped tag's text. */
    public Function1<String, ?> onSuggestionClick;

    public SearchSuggestionsView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** Shows the rows in place of those shown before. */
    public void setItems(List<SuggestionItem> items) {
        removeAllViews();
        for (SuggestionItem item : items) {
            TextView row = new TextView(getContext());
            row.setText(item.getLabel(getContext()));
            final String query = item.getQuery();
            if (query == null) {
                row.setAllCaps(true);
            } else {
                row.setOnClickListener(view -> {
                    if (onSuggestionClick != null) {
                        onSuggestionClick.invoke(query);
                    }
                });
            }
            addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
