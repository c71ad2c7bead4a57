package com.evsanor.pressreader.android.core.mylibrary;

import android.content.Context;

/**
 * The user's library of downloaded issues.
 */
public class MyLibrary {
    public final Context context;

    public MyLibrary(Context context) {
        this.context = context;
    }
}
