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
 * library, else the one that an update of the service's library brings. Emits nothing when the
 * account does not hold the issue.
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
                MyLibraryItem item = library.findItem(key.cid, key.date);
                if (item == null && service != null) {
                    library.update(service, false);
                    item = library.findItem(key.cid, key.date);
                }
                return item;
            }
        }).toObservable().subscribeOn(Schedulers.io());
    }
}
