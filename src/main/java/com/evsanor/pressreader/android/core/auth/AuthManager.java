package com.evsanor.pressreader.android.core.auth;

import android.content.Context;

import accounts.UserAccount;
import app.di.AppServices;

/**
 * Signs the user in and out of services.
 */
public class AuthManager {
    public final Context context;

    /** The account a sign-in set and that commit() has not made current yet. */
    public UserAccount pendingAccount;

    public AuthManager(Context context) {
        this.context = context;
    }

    /**
     * Sets the account a sign-in gave; it becomes the app's account at once when immediate is
     * set, else on the next commit().
     */
    public synchronized void setAccount(UserAccount account, boolean immediate) {
        // Replaces any account set earlier and not yet committed.
        pendingAccount = account;
        if (immediate) {
            commit();
        }
    }

    /** Makes the pending account the app's current account (the services' gateway holds it). */
    public synchronized void commit() {
        // Without a pending account, commit changes nothing.
        if (pendingAccount == null) {
            return;
        }
        AppServices services = AppServices.getInstance();
        // When AppServices or its gateway is absent, the pending account is still cleared and so
        // lost.
        if (services != null && services.serviceGateway != null) {
            services.serviceGateway.userAccount = pendingAccount;
        }
        pendingAccount = null;
    }
}
