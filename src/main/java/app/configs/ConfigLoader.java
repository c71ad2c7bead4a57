/*
 * Fetches the client configuration on an io thread each time load is called, and pushes each
 * JSON-object answer into a BehaviorSubject. Any reader that subscribes later therefore still
 * receives the latest configuration. Null answers, non-object answers and failures leave the
 * subject unchanged. The returned Disposable cancels that one request.
 */
package app.configs;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.google.gson.JsonElement;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Loads the service's client configuration (GET config/v1/client answering a JSON object, e.g.
 * {"analyticsEvents":{...}}) and keeps the latest answer for its readers.
 */
public final class ConfigLoader {
    /**
     * The subject is never completed or errored here, so a failed load keeps earlier subscribers
     * attached and keeps the last good value.
     */
    public final BehaviorSubject<JsonElement> resultSubject = BehaviorSubject.create();

    public Disposable load(Service service) {
        return new ApiRequest(service, "config/v1/client").get().subscribeOn(Schedulers.io())
                .subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(JsonElement element) {
                        if (element != null && element.isJsonObject()) {
                            resultSubject.onNext(element);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        error.printStackTrace();
                    }
                });
    }
}
