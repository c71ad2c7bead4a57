package newspapers;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.library.view.RequestTask;

/**
 * Requests to open a newspaper issue.
 */
public final class NewspaperOpenRequest {

    /**
     * Private: this class only holds Builder and is never created.
     */
    private NewspaperOpenRequest() {
    }

    /**
     * An open request built from My Library (fromLibrary), where isArticleOpen asks for the
     * article view instead of the page view (for a read-later article).
     */
    public static class Builder extends RequestTask.NewspaperOpenRequest {
        /**
         * False by default, so a request opens the page view unless set.
         */
        public boolean isArticleOpen;

        public Builder(NewspaperInfo newspaperInfo) {
            super(newspaperInfo);
        }
    }
}
