package app.library;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryManager;

import java.util.concurrent.Callable;

import app.di.AppServices;

/**
 * Reads a downloaded issue's access from its service again (get-library for the issue): how long
 * its download may be read offline and when the account's access ends. Gives the item; a failed
 * request throws.
 */
public final class LibraryItemTask implements Callable<MyLibraryItem> {
    public final MyLibraryItem item;

    public LibraryItemTask(MyLibraryItem item) {
        this.item = item;
    }

    @Override
    public MyLibraryItem call() throws Exception {
        AppServices services = AppServices.getInstance();
        Service service = services.getSubscriptionStore().findService(item.serviceName);
        if (service == null) {
            throw new IllegalStateException("No service " + item.serviceName + " for " + item);
        }
        return new MyLibraryManager(services.getMyLibrary()).refresh(item, service);
    }
}
