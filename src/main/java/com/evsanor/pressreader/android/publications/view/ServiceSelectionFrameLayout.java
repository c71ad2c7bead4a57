package com.evsanor.pressreader.android.publications.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The row of a publications list that picks the service; the grid gives it no spacing. */
public class ServiceSelectionFrameLayout extends FrameLayout {
    public ServiceSelectionFrameLayout(Context context) {
        super(context);
    }

    public ServiceSelectionFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
