package com.evsanor.pressreader.android.reading.nativeflow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The native view of one article: header, main image, text, translation and paywall. Holds the
 * shared transparent placeholder drawable used while images load.
 */
public class ArticleDetailsView extends FrameLayout {

    /** Transparent placeholder shown before an article image is loaded. */
    public static final ColorDrawable EMPTY_DRAWABLE = new ColorDrawable(0);

    public ArticleDetailsView(Context context) {
        super(context);
    }

    public ArticleDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
