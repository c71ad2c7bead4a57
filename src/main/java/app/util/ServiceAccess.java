package app.util;

import com.evsanor.pressreader.android.core.Service;

import app.di.AppServices;

public final class ServiceAccess {

    public static Service getService() {
        return AppServices.getInstance().getSubscriptionStore().getMyLibrary();
    }
}
