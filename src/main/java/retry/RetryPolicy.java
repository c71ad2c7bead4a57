/*
 * Turns a service request into a catalog item. It executes the request, parses the JSON object
 * answer into an item, stores the item in the data repository and returns it. An IOException,
 * including the one thrown for a non-object answer, leads to another attempt, while any other
 * exception ends the call at once.
 */
package retry;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.net.ServiceRequest;
import com.google.gson.JsonElement;

import java.io.IOException;

import api.PublicationRequests;
import app.di.AppServices;
import io.reactivex.functions.Function;

/**
 * Runs a title's request, again after each failure up to attempts times in all, and reads the
 * title of the answer (kept in the app's data repository).
 */
public final class RetryPolicy implements Function<ServiceRequest, CatalogItem> {
    public final Service service;
    public final int attempts;

    public RetryPolicy(Service service, int attempts) {
        this.service = service;
        this.attempts = attempts;
    }

    @Override
    public CatalogItem apply(ServiceRequest request) throws Exception {
        // Attempts are counted from 1. With attempts 3, failures on tries 1 and 2 are retried and
        // a failure on try 3 is rethrown. With attempts of 0 or less, the request still runs once
        // before its failure is rethrown.
        for (int attempt = 1; ; attempt++) {
            try {
                JsonElement answer = request.executeJson();
                if (!answer.isJsonObject()) {
                    throw new IOException("No title in the answer");
                }
                CatalogItem item = PublicationRequests.parseItem(answer.getAsJsonObject(), service);
                AppServices.getInstance().getDataRepository().put(item);
                return item;
            } catch (IOException e) {
                if (attempt >= attempts) {
                    throw e;
                }
            }
        }
    }
}
