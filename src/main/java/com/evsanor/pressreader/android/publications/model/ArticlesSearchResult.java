package com.evsanor.pressreader.android.publications.model;

import java.util.List;

/**
 * The articles an article search has found so far, the index where the last page's articles start
 * (0 when all are new) and the text that was searched for.
 */
public class ArticlesSearchResult {
    public final List<Object> items;
    public final int startOffset;
    public final String text;

    public ArticlesSearchResult(List items, int startOffset, String text) {
        this.items = items;
        this.startOffset = startOffset;
        this.text = text;
    }

    public List getItems() {
        return items;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public String getText() {
        return text;
    }
}
