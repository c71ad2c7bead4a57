package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scroll view that reports its scroll position, so a header above the content can move with it.
 */
public class ParallaxScrollView extends ScrollView {
    public ScrollListener scrollListener;

    public ParallaxScrollView(Context context) {
        super(context);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the vertical positions are passed on; horizontal scrolling is not reported.
        ScrollListener listener = scrollListener;
        if (listener != null) {
            listener.onScrollChanged(this, t, oldt);
        }
    }

    /** Told of each change of the vertical scroll position. */
    public interface ScrollListener {
        /**
         * Being default, this leaves the interface with no abstract method, so it cannot be
         * written as a lambda. Implementations override it instead.
         */
        default void onScrollChanged(ParallaxScrollView view, int scrollY, int oldScrollY) {
        }
    }
}
