/*
 * Lays out a comment's attachments through ArticleImages, as thumbnails by default.
 */
package com.evsanor.pressreader.android.reading.simple;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The images or videos attached to a comment, as thumbnails.
 */
public class CommentsImages extends ArticleImages {
    public CommentsImages(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImages(java.util.List<? extends articles.ArticleImage> list, articles.ArticleImage main, ImageMode mode, int maxWidth) {
        // A null mode becomes THUMBNAILS, so the row is horizontal and captions are left out.
        super.setImages(list, main, mode != null ? mode : ImageMode.THUMBNAILS, maxWidth);
    }
}
