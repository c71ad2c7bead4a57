package com.evsanor.pressreader.android.core.net;

import com.evsanor.pressreader.android.core.Service;

import api.PublicationRequests;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * Requests of an edition: the title that an issue key (its cid, then the yyyyMMdd date)
 * belongs to.
 */
public final class EditionRequests {
    private EditionRequests() {
    }

    /** The request of the issue key's title, handed on on the io scheduler (RetryPolicy runs it). */
    public static Single<ServiceRequest> load(Service service, String key) {
        String cid = key != null && key.matches(".*\\d{8}") ? key.substring(0, key.length() - 8) : key;
        return Single.just(PublicationRequests.request(service, PublicationRequests.PUBLICATIONS_PATH + "/" + cid))
                .observeOn(Schedulers.io());
    }
}
