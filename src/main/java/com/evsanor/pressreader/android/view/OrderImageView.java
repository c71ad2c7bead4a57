package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The cover of an ordered issue; listener hears when the cover asks to be laid out again (its
 * image changed size), while its activity is still there.
 */
public class OrderImageView extends AppCompatImageView {
    public interface LayoutListener {
        void onLayoutRequested(OrderImageView view);
    }

    /**
     * Null until the owner sets it, so any caller of onLayoutRequested must check it for null
     * first.
     */
    public LayoutListener listener;

    public OrderImageView(Context context) {
        this(context, null);
    }

    public OrderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
