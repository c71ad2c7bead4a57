package com.evsanor.pressreader.android.core;

import android.content.Context;

import app.config2.AppConfig;
import app.config2.AppSettings;
import app.di.AppServices;
import app.settings.LocalSettings;

/**
 * The service picker's lists (app.database.ServiceManager) in the injector's form
 * (ProviderFactory): over the app's stored services, with the service in use marked.
 */
public class ServiceManager extends app.database.ServiceManager {
    public ServiceManager(Context context, AppSettings settings, LocalSettings localSettings, AppConfig appConfig) {
        // The active service is read once, when the manager is built.
        super(AppServices.getInstance().getServiceRepository(), AppServices.getInstance().getSubscriptionStore().getActiveService(), appConfig);
    }
}
