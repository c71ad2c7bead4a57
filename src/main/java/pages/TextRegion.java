package pages;

import java.util.List;

import com.evsanor.pressreader.android.core.Service;

/**
 * A region of text selected on a page: the selected text, the service of the issue it belongs to
 * and the items (articles, collections entries) the selection touches.
 */
public class TextRegion {

    /** The selected text, may be null when the region holds only items. */
    public String text;

    /** The service of the issue the region was selected in. */
    public Service service;

    /** Items the region covers. */
    public List<?> items;

    public TextRegion() {
    }

    public TextRegion(String text, Service service, List<?> items) {
        this.text = text;
        this.service = service;
        this.items = items;
    }
}
