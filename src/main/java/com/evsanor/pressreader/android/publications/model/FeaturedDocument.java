package com.evsanor.pressreader.android.publications.model;

/**
 * A featured document as the hub shows it: the document and the text of its cell.
 */
public final class FeaturedDocument {
    public final Document document;
    public final String title;
    public final String imageUrl;

    /**
     * Title and image are copied once here. A null document leaves both null.
     */
    public FeaturedDocument(Document document) {
        this.document = document;
        this.title = document == null ? null : document.title;
        this.imageUrl = document == null ? null : document.imageUrl;
    }

    public Document getDocument() {
        return document;
    }
}
