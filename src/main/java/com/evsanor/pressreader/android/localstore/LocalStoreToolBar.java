package com.evsanor.pressreader.android.localstore;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

/** The toolbar of the local store (the publications near the reader). */
public class LocalStoreToolBar extends Toolbar {
    public LocalStoreToolBar(Context context) {
        super(context);
    }

    /**
     * This constructor is the one layout inflation calls.
     */
    public LocalStoreToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
