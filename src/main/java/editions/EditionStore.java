/*
 * Keeps a context and the service selection side by side; the class only stores both references.
 */
package editions;

import android.content.Context;

import services.ServiceSelection;

/**
 * Stores the editions of the selected service.
 */
public class EditionStore {
    public final Context context;
    public final ServiceSelection serviceSelection;

    public EditionStore(Context context, ServiceSelection serviceSelection) {
        this.context = context;
        this.serviceSelection = serviceSelection;
    }
}
