package com.evsanor.pressreader.android.reading.simple;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The images of an article one at a time, full screen, swiped through.
 */
public class ArticleGallery extends ViewPager {
    /**
     * Only the inflation constructor exists, so the gallery can be made only from a layout.
     */
    public ArticleGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
