package com.evsanor.pressreader.android.core.auth;

import android.content.Context;

/**
 * Signs the user in and out of services.
 */
public class AuthManager {
    public final Context context;

    public AuthManager(Context context) {
        this.context = context;
    }
}
