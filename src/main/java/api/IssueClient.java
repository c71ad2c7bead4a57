package api;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryManager;

import java.util.concurrent.Callable;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import model.IssueKey;

/**
 * Fetches the library item of an issue by its key (cid + yyyyMMdd): the item already in the
 * library, else the one that the service's library gives for the issue (get-library for it). Emits
 * nothing when the account does not hold the issue or the service cannot be reached.
 */
public class IssueClient {
    public final MyLibraryManager library;
    public final Service service;

    public IssueClient(MyLibraryManager library, Service service) {
        this.library = library;
        this.service = service;
    }

    public Observable<MyLibraryItem> fetch(final IssueKey key) {
        return Maybe.fromCallable(new Callable<MyLibraryItem>() {
            @Override
            public MyLibraryItem call() {
                // The local library is checked first, so the service is asked only when the item
                // is missing.
                MyLibraryItem item = library.findItem(key.cid, key.date);
                // Without a service, a missing item means nothing is emitted.
                if (item == null && service != null) {
                    try {
                        // This blocks until the library update finishes, which is why the work
                        // runs on the io scheduler.
                        library.update(service, false, key.cid, key.date);
                    } catch (Exception e) {
                        // Returning null makes the Maybe complete empty: a failed update emits
                        // nothing and reports no error.
                        return null;
                    }
                    item = library.findItem(key.cid, key.date);
                }
                return item;
            }
        }).toObservable().subscribeOn(Schedulers.io());
    }
}
