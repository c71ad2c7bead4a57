package com.evsanor.pressreader.android.reading.nativeflow.flows;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A reader's profile as a list of flow blocks, with a progress indicator over it while its data
 * loads (setLoading).
 */
public class ProfileView extends FlowBlockListView {
    public final ProgressBar progress;

    public ProfileView(Context context) {
        super(context);
        progress = new ProgressBar(context);
        progress.setVisibility(View.GONE);
        // Added after the list, so it draws over it, centered.
        addView(progress, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setLoading(boolean loading) {
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
