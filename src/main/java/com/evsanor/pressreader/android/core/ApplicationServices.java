package com.evsanor.pressreader.android.core;

import android.content.Context;

/**
 * The core services of the application, over its context.
 */
public class ApplicationServices {
    /**
     * The context passed in, kept as given.
     */
    public final Context context;

    public ApplicationServices(Context context) {
        this.context = context;
    }
}
