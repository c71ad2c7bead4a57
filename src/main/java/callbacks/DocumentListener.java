package callbacks;

import com.evsanor.pressreader.android.publications.model.Document;

/**
 * Receives a document that was loaded to be opened.
 */
public interface DocumentListener {
    /**
     * Takes the document once it has loaded, ready to be opened.
     */
    void onDocumentLoaded(Document document);
}
