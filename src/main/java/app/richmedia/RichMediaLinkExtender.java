package app.richmedia;

import java.util.Date;

/**
 * Adds the app's parameters to a rich media link of an issue page.
 */
public interface RichMediaLinkExtender {
    /**
     * The reader calls this on an io thread, so it may block.
     */
    String extendRichMediaLink(String url, String cid, Date issueDate);
}
