package extensions;

import java.util.Date;

import app.richmedia.RichMediaLinkExtender;

/**
 * Leaves rich media links as they are; builds with their own extender replace it.
 */
public class DefaultRichMediaLinkExtender implements RichMediaLinkExtender {

    @Override
    public String extendRichMediaLink(String url, String cid, Date issueDate) {
        // The cid and issueDate are ignored; the url comes back unchanged.
        return url;
    }
}
