package app.account;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

import java.util.HashMap;

/**
 * Copies the attributes of the <issue> element of a get-issues answer into the given map (by
 * attribute name), which becomes the GetIssuesResponse's attributes.
 */
public final class IssueAttributesListener implements StartElementListener {
    public final HashMap<String, String> attributes;

    public IssueAttributesListener(HashMap<String, String> attributes) {
        this.attributes = attributes;
    }

    @Override
    public void start(Attributes atts) {
        for (int i = 0; i < atts.getLength(); i++) {
            String name = atts.getLocalName(i);
            // Without namespace processing the local name can be empty, so the qualified name
            // becomes the key instead.
            if (name == null || name.isEmpty()) {
                name = atts.getQName(i);
            }
            // A repeated name overwrites the earlier value. The map is the caller's own instance,
            // so the entries land there.
            attributes.put(name, atts.getValue(i));
        }
    }
}
