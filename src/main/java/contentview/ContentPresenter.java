package contentview;

import content.ContentSource;

/**
 * Shows the content that its source gives.
 */
public final class ContentPresenter {
    public final ContentSource source;

    public ContentPresenter(ContentSource source) {
        this.source = source;
    }
}
