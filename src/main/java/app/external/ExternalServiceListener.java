package app.external;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

import java.util.HashMap;

/**
 * Reads the <external-service> element of a get-issues answer: the reply of an external
 * subscription system (its "response" text becomes external-service-response) and its name.
 */
public final class ExternalServiceListener implements StartElementListener {
    public final HashMap<String, String> attributes;

    public ExternalServiceListener(HashMap<String, String> attributes) {
        this.attributes = attributes;
    }

    @Override
    public void start(Attributes atts) {
        // Only attributes that are present are written; an absent one leaves what the map already
        // held. The map is the caller's, filled in place.
        String response = atts.getValue("response");
        if (response != null) {
            attributes.put("external-service-response", response);
        }
        String name = atts.getValue("name");
        if (name != null) {
            attributes.put("external-service-name", name);
        }
    }
}
