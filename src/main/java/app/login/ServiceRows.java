package app.login;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.core.Service;

import app.core.ServiceRepository;
import app.di.AppServices;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Keeps a service's row of the "services" table and the in-memory repository in step after the
 * account changes it (sign-in, profile refresh).
 */
public final class ServiceRows {
    /**
     * Serialized so that saves on several threads can emit without overlapping. A PublishSubject
     * gives a late subscriber no earlier services.
     */
    private static final Subject<Service> changes = PublishSubject.<Service>create().toSerialized();

    private ServiceRows() {
    }

    /** Every service once its row was saved (on the thread that saved it). */
    public static Observable<Service> changes() {
        return changes;
    }

    /** Inserts the service's row (giving it its id) or updates it, and puts it into the repository. */
    public static synchronized void save(Service service) {
        AppServices services = AppServices.getInstance();
        // Uses the database object, falling back to the helper's database when there is none.
        SQLiteDatabase db = services.database != null ? services.database.getDatabase()
                : services.databaseHelper.getDatabase();
        ContentValues row = new ContentValues();
        row.put("name", service.name);
        row.put("display_name", service.displayName);
        row.put("client_name", service.clientName);
        row.put("url", service.url);
        row.put("application_url", service.applicationUrl);
        row.put("user_name", service.userName);
        row.put("activation_number", service.activationNumber);
        // Stored as 1 for a registered user and 0 for any other activation type.
        row.put("activation_type", service.activationType == Service.ActivationType.RegisteredUser ? 1 : 0);
        row.put("activation_id", service.activationId);
        row.put("online_view_url", service.onlineViewUrl);
        row.put("logon_name", service.logonName);
        row.put("full_name", service.fullName);
        row.put("photo_url", service.photoUrl);
        row.put("account_number", service.accountNumber);
        row.put("user_info", service.userInfo == null ? null : service.userInfo.toJson());
        if (db != null) {
            // A service without a positive id is always inserted. One whose row has gone updates
            // nothing and is inserted again with a new id.
            int updated = service.id > 0
                    ? db.update("services", row, "ROWID=?", new String[]{String.valueOf(service.id)})
                    : 0;
            if (updated == 0) {
                long id = db.insert("services", null, row);
                // insert returns -1 when it fails, and the id is then left as it was.
                if (id > 0) {
                    service.id = id;
                }
            }
        }
        // The repository and the listeners get the service even when there is no database to store
        // it in.
        ServiceRepository repository = services.getServiceRepository();
        repository.services.put(service.getName(), service);
        repository.refreshNames();
        changes.onNext(service);
    }

    /**
     * The account features of a service follow from its account: a registered, signed-in user can
     * edit the profile and link external (social) accounts; a device account can do neither.
     */
    public static void applyAccountFlags(Service service) {
        // authorized is only ever set here, never cleared, so a service that was authorized stays
        // authorized.
        boolean registered = service.isSignedIn() && !service.isUnregistered();
        service.isEditable = registered;
        service.hasExternalSystems = registered;
        service.authorized = registered || service.authorized;
    }
}
