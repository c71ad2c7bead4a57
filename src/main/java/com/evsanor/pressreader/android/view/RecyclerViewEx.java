package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView of the app, with a layout change listener under a short name.
 */
public class RecyclerViewEx extends RecyclerView {
    /**
     * This is the only constructor and it takes attrs, so the view is inflated from XML or given
     * attrs in code.
     */
    public RecyclerViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Told when a view is laid out anew. */
    public abstract static class LayoutChangeListener implements View.OnLayoutChangeListener {
        public abstract void onLayoutChanged(View v, int left, int top, int right, int bottom,
                                             int oldLeft, int oldTop, int oldRight, int oldBottom);

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // All nine arguments are passed on unchanged and in the same order.
            onLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        }
    }
}
