/*
 * Passes the built AppServices to every consumer in listeners, in the order they were added.
 */
package services;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.di.AppServices;
import io.reactivex.functions.Consumer;

/**
 * Tells the registered listeners that the process-wide services were built.
 */
public final class ServicesListener {
    public static final List<Consumer<AppServices>> listeners = new CopyOnWriteArrayList<>();

    private ServicesListener() {
    }

    public static void onCreated(AppServices services) {
        for (Consumer<AppServices> listener : listeners) {
            try {
                listener.accept(services);
            } catch (Exception e) {
                // The first failing consumer ends the pass; later ones are skipped and its
                // exception is rethrown unchecked.
                throw new RuntimeException(e);
            }
        }
    }
}
