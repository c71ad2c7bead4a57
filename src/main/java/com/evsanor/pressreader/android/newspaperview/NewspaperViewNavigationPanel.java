package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.core.Resource;

/**
 * The panel of page navigation under a newspaper's pages. While the pages load it is
 * dimmed and does not take taps.
 */
public class NewspaperViewNavigationPanel extends LinearLayout {

    public NewspaperViewNavigationPanel(Context context) {
        super(context);
    }

    public NewspaperViewNavigationPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void applyResource(NewspaperViewNavigationPanel panel, Resource resource) {
        boolean loading = resource instanceof Resource.Loading;
        panel.setEnabled(!loading);
        for (int i = 0; i < panel.getChildCount(); i++) {
            panel.getChildAt(i).setEnabled(!loading);
        }
        panel.setAlpha(loading ? 0.5f : 1f);
    }
}
