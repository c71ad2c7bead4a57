package metrics;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ServiceRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.ServiceAccess;
import io.reactivex.schedulers.Schedulers;

/**
 * The app's own statistics: events are queued with their parameters and flush sends the queue to
 * the service (POST v1/statistics/events {"events":[{"name":..,"params":{..}}]}) on the io
 * scheduler, for the service in use (anonymous without one). A refused send drops the events.
 */
public final class Analytics2 {
    public static final String PATH = "v1/statistics/events";

    private static final Analytics2 INSTANCE = new Analytics2();

    private final List<JsonObject> queue = new ArrayList<>();

    private Analytics2() {
    }

    public static Analytics2 getInstance() {
        return INSTANCE;
    }

    /** Queues the event. */
    public void logEvent(String name, Map<String, String> params) {
        JsonObject event = new JsonObject();
        event.addProperty("name", name);
        JsonObject values = new JsonObject();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                values.addProperty(String.valueOf(entry.getKey()), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
        }
        event.add("params", values);
        // The queue is guarded by its own lock, so events can be logged from any thread.
        synchronized (queue) {
            queue.add(event);
        }
    }

    /** Sends the queued events. */
    public void flush() {
        JsonArray events = new JsonArray();
        // The events are copied and the queue cleared under one lock; events logged during the
        // send go into the next flush.
        synchronized (queue) {
            for (JsonObject event : queue) {
                events.add(event);
            }
            queue.clear();
        }
        // An empty queue sends no request.
        if (events.size() == 0) {
            return;
        }
        JsonObject body = new JsonObject();
        body.add("events", events);
        Service service = ServiceAccess.getActiveService();
        new ServiceRequest(service, PATH).setBody(body).post()
                .subscribeOn(Schedulers.io())
                .onErrorReturnItem(com.google.gson.JsonNull.INSTANCE)
                .subscribe();
    }
}
