package com.evsanor.pressreader.android.core.mylibrary;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Asks for the library of a service to be read again; whoever shows a library listens to
 * refreshes() and reloads the service it gets.
 */
public class MyLibraryRepository {
    private final PublishSubject<Service> refreshes = PublishSubject.create();

    public void refresh(Service service, boolean force) {
        if (service != null) {
            refreshes.onNext(service);
        }
    }

    public Observable<Service> refreshes() {
        return refreshes;
    }
}
