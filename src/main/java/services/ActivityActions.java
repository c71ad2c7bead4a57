/*
 * Bundles one activity with the services its actions use, so an action can read everything it
 * needs from a single object instead of taking each service separately. Each value is passed once
 * to the constructor and kept in a final public field. Notifications and search are held as dagger
 * Lazy wrappers, so their providers are built only when an action first calls get() on them.
 */
package services;

import android.app.Activity;

import com.evsanor.pressreader.android.core.mylibrary.MyLibrary;

import accounts.UserAccount;
import app.analytics.TrackerDispatcher;
import app.config2.AppConfig;
import app.core.ServiceRepository;
import dagger.Lazy;
import database.NewspapersTable;
import notifications.NotificationsProvider;
import permissions.LocationPermissionHelper;
import search.SearchProvider;

/**
 * The services that the actions of one activity work with.
 */
public class ActivityActions {
    public final Activity activity;
    public final NewspapersTable newspapers;
    public final LocationPermissionHelper locationHelper;
    public final AppConfig config;
    public final MyLibrary library;
    public final UserAccount account;
    public final ServiceRepository repository;
    public final TrackerDispatcher dispatcher;
    public final Lazy<NotificationsProvider> notifications;
    public final Lazy<SearchProvider> search;

    /**
     * Checks nothing and copies nothing; each argument, null included, is stored exactly as given.
     */
    public ActivityActions(Activity activity, NewspapersTable newspapers, LocationPermissionHelper locationHelper, AppConfig config,
            MyLibrary library, UserAccount account, ServiceRepository repository, TrackerDispatcher dispatcher,
            Lazy<NotificationsProvider> notifications, Lazy<SearchProvider> search) {
        this.activity = activity;
        this.newspapers = newspapers;
        this.locationHelper = locationHelper;
        this.config = config;
        this.library = library;
        this.account = account;
        this.repository = repository;
        this.dispatcher = dispatcher;
        this.notifications = notifications;
        this.search = search;
    }
}
