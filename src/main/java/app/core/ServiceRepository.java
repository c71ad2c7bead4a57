/*
 * Loads every service row into memory, keyed by name, by reading the services table and
 * per-service shared preferences once in the constructor. Lookups and the default and primary
 * choices work from that map, and getPrimary also consults the app session. remove deletes a
 * service from the map, its preferences and the database, clears its cached data and posts a
 * LogoutEvent on the event bus. refreshNames must follow each change to the map to keep
 * serviceNames and serviceName in step. getAll returns a copy, so callers can change the list
 * without affecting the map.
 */
package app.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.core.DatabaseHelper;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import db.QueryHelper;
import lb.ServiceDataCleaner;
import app.di.AppServices;
import bus.EventBus;
import app.config2.AppConfig;
import app.config2.GeneralInfo;
import app.cachestore.SubscriptionCache;
import events.LogoutEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ServiceRepository {

    /**
     * Keyed by getName(); while loading, a later row with the same name replaces an earlier one.
     */
    public final HashMap<String, Service> services = new HashMap<>();
    public final Context context;
    public final GeneralInfo generalInfo;
    public final AppConfig appConfiguration;
    public final SubscriptionCache subscriptionsCache;

    /**
     * Names joined with ", " in map iteration order, rebuilt by refreshNames.
     */
    public String serviceNames;

    /**
     * The last service that remove actually found and removed.
     */
    public Service lastRemoved;

    public ServiceRepository(Context context, DatabaseHelper db, GeneralInfo generalInfo, AppConfig appConfiguration, SubscriptionCache subscriptionsCacheDataSource) {
        this.context = context;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(db, "db");
        Intrinsics.checkNotNullParameter(generalInfo, "generalInfo");
        Intrinsics.checkNotNullParameter(appConfiguration, "appConfiguration");
        Intrinsics.checkNotNullParameter(subscriptionsCacheDataSource, "subscriptionsCacheDataSource");

        this.generalInfo = generalInfo;
        this.appConfiguration = appConfiguration;
        this.subscriptionsCache = subscriptionsCacheDataSource;

        // A null cursor leaves the map empty. The cursor is closed in finally even if reading a
        // row throws.
        final Cursor serviceCursor = QueryHelper.query(db.getDatabase(), "services", null, null, null, null);
        if (serviceCursor != null) {
            try {
                final int idxID = serviceCursor.getColumnIndex("id");
                final int idxName = serviceCursor.getColumnIndex("name");
                final int idxDisplayName = serviceCursor.getColumnIndex("display_name");
                final int idxClientName = serviceCursor.getColumnIndex("client_name");
                final int idxUrl = serviceCursor.getColumnIndex("url");
                final int idxApplicationUrl = serviceCursor.getColumnIndex("application_url");
                final int idxUserName = serviceCursor.getColumnIndex("user_name");
                final int idxActivationNumber = serviceCursor.getColumnIndex("activation_number");
                final int idxActivationType = serviceCursor.getColumnIndex("activation_type");
                final int idxActivationId = serviceCursor.getColumnIndex("activation_id");
                final int idxOnlineViewUrl = serviceCursor.getColumnIndex("online_view_url");
                final int idxLogonName = serviceCursor.getColumnIndex("logon_name");
                final int idxFullName = serviceCursor.getColumnIndex("full_name");
                final int idxPhotoUrl = serviceCursor.getColumnIndex("photo_url");
                final int idxAccountNumber = serviceCursor.getColumnIndex("account_number");
                final int userInfo = serviceCursor.getColumnIndex("user_info");

                while (serviceCursor.moveToNext()) {
                    final Service serviceFromDB = new Service();

                    serviceFromDB.id = serviceCursor.getLong(idxID);
                    serviceFromDB.setName(serviceCursor.getString(idxName));
                    serviceFromDB.displayName = serviceCursor.getString(idxDisplayName);
                    serviceFromDB.clientName = serviceCursor.getString(idxClientName);
                    serviceFromDB.url = serviceCursor.getString(idxUrl);
                    serviceFromDB.applicationUrl = serviceCursor.getString(idxApplicationUrl);
                    serviceFromDB.userName = serviceCursor.getString(idxUserName);
                    serviceFromDB.activationNumber = serviceCursor.getString(idxActivationNumber);
                    // A stored 1 means RegisteredUser; any other value, 0 included, means
                    // DeviceAccount.
                    serviceFromDB.activationType = serviceCursor.getInt(idxActivationType) == 1 ? Service.ActivationType.RegisteredUser : Service.ActivationType.DeviceAccount;
                    serviceFromDB.setActivationId(serviceCursor.getString(idxActivationId));
                    serviceFromDB.onlineViewUrl = serviceCursor.getString(idxOnlineViewUrl);
                    // Preferences are read under the keys name + "_url", "_optout" and "_offline",
                    // so setName must run before these lines.
                    serviceFromDB.setPreferredUrl(context.getSharedPreferences("services", Context.MODE_PRIVATE).getString(serviceFromDB.getName() + "_url", null));
                    serviceFromDB.setOptOut(context.getSharedPreferences("services", Context.MODE_PRIVATE).getBoolean(serviceFromDB.getName() + "_optout", false));
                    serviceFromDB.setOffline(context.getSharedPreferences("services", Context.MODE_PRIVATE).getBoolean(serviceFromDB.getName() + "_offline", false));
                    serviceFromDB.logonName = serviceCursor.getString(idxLogonName);
                    serviceFromDB.fullName = serviceCursor.getString(idxFullName);
                    serviceFromDB.userInfo = new UserInfo(serviceCursor.getString(userInfo));
                    serviceFromDB.photoUrl = serviceCursor.getString(idxPhotoUrl);

                    // If reading the account number throws, -1 is stored and loading continues.
                    try {
                        serviceFromDB.accountNumber = serviceCursor.getLong(idxAccountNumber);

                    } catch (Exception e) {
                        serviceFromDB.accountNumber = -1L;
                    }
                    serviceFromDB.accountName = tasks.ServiceTask.accountName(serviceFromDB);

                    // With anyServiceDefault, every service is flagged as default; otherwise only
                    // the one whose name matches defaultServiceName, ignoring case.
                    boolean isDefault = appConfiguration.appMode.anyServiceDefault || StringsKt.equals(generalInfo.defaultServiceName, serviceFromDB.getName(), true);
                    serviceFromDB.isDefault = isDefault;

                    services.put(serviceFromDB.getName(), serviceFromDB);
                }
            } finally {
                serviceCursor.close();
            }
        }

        // refreshNames calls getPrimary, so AppServices.getInstance() must already be non-null
        // when this constructor runs.
        refreshNames();
    }

    /**
     * Adds up every id; an empty list gives 0 and overflow wraps, as with any Java long. Example:
     * ids 4 and 7 give 11. ReachabilityTask compares these sums to detect a changed list.
     */
    public static long sumIds(List<Service> list) {
        Intrinsics.checkNotNullParameter(list, "list");

        long ret = 0;
        for (Service service : list) {
            ret += service.id;
        }
        return ret;
    }

    /**
     * Scans the map linearly and unboxes serviceId for each comparison; a null id gives null.
     */
    public Service findById(Long serviceId) {
        if (serviceId == null) {
            return null;
        }

        for (Service service : services.values()) {
            if (serviceId == service.id) {
                return service;
            }
        }

        return null;
    }

    /**
     * Exact, case-sensitive lookup by name.
     */
    public Service findByKey(String serviceKey) {
        final Service service = services.get(serviceKey);
        return service;
    }

    /** The service of that name, or null. */
    public Service getService(String name) {
        return name == null ? null : findByKey(name);
    }

    /** The service of that name with the user's account on it (signed in or not), or null. */
    public Service getUserService(String name) {
        return getService(name);
    }

    /**
     * The result is null only when the key is absent and there is also no default.
     */
    public Service findByKeyOrDefault(String serviceKey) {
        Service service = services.get(serviceKey);
        if (service == null) {
            service = getDefault();
        }
        return service;
    }

    /**
     * Returns the service with the highest id, keeping the first one seen on ties, or null when
     * there are no services.
     */
    public Service findLatest() {
        Service latest = null;
        for (Service service : getAll()) {
            if (latest == null || latest.id < service.id) {
                latest = service;
            }
        }

        return latest;
    }

    /**
     * Returns a new list of the active services, in map iteration order.
     */
    public List<Service> getActive() {
        Iterable $this$filter$iv = getAll();

        Collection<Service> destination$iv$iv = new ArrayList<>();
        for (Object element$iv$iv : $this$filter$iv)
            if (((Service) element$iv$iv).isActive)
                destination$iv$iv.add((Service) element$iv$iv);

        return (List<Service>) destination$iv$iv;
    }

    /**
     * An authorized session gets the first active service, passed through firstOrNull; otherwise it gets
     * the default.
     */
    public Service getPrimary() {
        // Throws a NullPointerException if AppServices has not been created.
        if (AppServices.getInstance().getAppSession().isAuthorized()) {
            List<Service> active = getActive();
            Service result = CollectionsKt.firstOrNull(active);
            return result;
        } else {
            return getDefault();
        }
    }

    /**
     * Gives null when there are no services. With anyServiceDefault on, it takes the first map
     * value through first, and map order is not stable across inserts.
     */
    public Service getDefault() {
        if (services.size() == 0) {
            return null;
        }

        Service defaultService;
        if (appConfiguration.appMode.anyServiceDefault) {
            Collection<Service> values = services.values();
            Intrinsics.checkNotNullExpressionValue(values, "sServices.values");

            defaultService = CollectionsKt.first(values);
        } else {
            // Case-sensitive lookup, so the result is null when no key matches the configured name
            // exactly.
            defaultService = findByKey(generalInfo.defaultServiceName);
        }

        return defaultService;
    }

    /**
     * Returns a new list on each call; the services themselves are shared with the map.
     */
    public List<Service> getAll() {
        return new ArrayList<>(services.values());
    }

    /**
     * True as soon as one service is enabled but not active.
     */
    public boolean hasUnlinkedEnabled() {
        List<Service> all = getAll();
        boolean ret = false;
        for (Service service : all) {
            if (service.isEnabled() && !service.isActive) {
                ret = true;
                break;
            }
        }

        return ret;
    }

    /**
     * Map removal, refreshNames and clearing the _url and _optout preferences happen even for an
     * unknown key. The database delete, data cleanup, cache invalidation and LogoutEvent happen
     * only when the key existed. A database error is printed and the remaining steps still run.
     */
    public void remove(String key, boolean isUserAction) {
        final Service serviceToRemove = services.get(key);
        services.remove(key);

        refreshNames();

        context
                .getSharedPreferences("services", Context.MODE_PRIVATE).edit()
                .remove(key + "_url")
                .remove(key + "_optout")
                .apply();

        if (serviceToRemove != null) {
            final SQLiteDatabase db = AppServices.getInstance().database.getDatabase();
            if (db != null) {
                try {
                    // Matches the row by ROWID against the service's id.
                    db.delete("services", "ROWID=?", new String[]{String.valueOf(serviceToRemove.id)});
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            ServiceDataCleaner.INSTANCE.onServiceRemoved(serviceToRemove);

            subscriptionsCache.invalidate(serviceToRemove);

            lastRemoved = serviceToRemove;
            // Subscribers such as the checker's logout consumer receive this event and drop the
            // service from the reachable list.
            EventBus.INSTANCE.subject.onNext(new LogoutEvent(serviceToRemove, isUserAction));
        }
    }

    public void refreshNames() {
        // A limit of -1 means no limit in joinToString, so every name is joined and "..." is never
        // appended.
        serviceNames = CollectionsKt.joinToString(getAll(), ", ", "", "", -1, "...", ServiceKeySelector.INSTANCE);
        // serviceName follows getPrimary, so its value depends on whether the session was
        // authorized at the time of this call.
        Service primary = getPrimary();
        serviceName = primary != null ? primary.name : null;
    }

    /**
     * The name of the primary service (see getPrimary), kept up to date by refreshNames; null
     * without services.
     */
    public String serviceName;

    /**
     * The service with this name, or null (also for a null name).
     */
    public Service findService(String name) {
        return name == null ? null : findByKey(name);
    }
}
