package app.issuesearch;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.publications.model.Document;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One cell of a hot spot's featured content: a publication, a document, or the empty placeholder
 * shown while the content loads.
 */
public abstract class FeaturedContent {
    /**
     * The featured documents last loaded, which the search results list ahead of the titles while
     * no narrowing filter is set.
     */
    public static volatile List<Document> featuredDocuments = Collections.emptyList();

    /**
     * The constructor is package-private, so only classes in this package can add kinds of cell.
     */
    FeaturedContent() {
    }

    /** Remembers the documents among loaded featured content. */
    public static void rememberDocuments(List<? extends FeaturedContent> content) {
        // The list is built fresh on each call, so a null list or one without documents clears
        // what was remembered.
        List<Document> documents = new ArrayList<>();
        if (content != null) {
            for (FeaturedContent item : content) {
                if (item instanceof FeaturedContentDocument) {
                    documents.add(((FeaturedContentDocument) item).getData());
                }
            }
        }
        // The whole list is swapped into the volatile field, so readers see either the old list or
        // the new one, never one still being filled.
        featuredDocuments = Collections.unmodifiableList(documents);
    }

    /** A featured publication. */
    public static final class FeaturedContentPublication extends FeaturedContent {
        private final CatalogItem data;

        public FeaturedContentPublication(CatalogItem data) {
            this.data = data;
        }

        public CatalogItem getData() {
            return data;
        }
    }

    /** A featured document. */
    public static final class FeaturedContentDocument extends FeaturedContent {
        private final Document data;

        public FeaturedContentDocument(Document data) {
            this.data = data;
        }

        public Document getData() {
            return data;
        }
    }

    /** The placeholder of a row still loading. */
    public static final class FeaturedContentEmpty extends FeaturedContent {
        public FeaturedContentEmpty() {
        }
    }
}
