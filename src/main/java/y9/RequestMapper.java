package y9;

import com.evsanor.pressreader.android.core.catalog.books.drm.model.License;
import com.google.gson.JsonElement;

import java.util.List;

import app.books.DefaultBooksRepository;
import app.books.InterestsRepository;
import fd.ContentApi;
import io.reactivex.functions.Function;
import search.SearchSuggestion;

/**
 * Mapping steps of the book and interest requests, chosen by the owner given:
 * for the books repository a licence becomes the request for its book's details; for the content
 * service its answer becomes the content licence; for the interests repository a page of
 * interests is counted and kept.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class RequestMapper implements Function {
    public final int kind;
    public final Object owner;

    public RequestMapper(DefaultBooksRepository repository) {
        this.kind = 0;
        this.owner = repository;
    }

    public RequestMapper(ContentApi contentApi) {
        this.kind = 1;
        this.owner = contentApi;
    }

    public RequestMapper(InterestsRepository repository) {
        this.kind = 2;
        this.owner = repository;
    }

    @Override
    public Object apply(Object value) {
        switch (kind) {
            case 0: {
                DefaultBooksRepository repository = (DefaultBooksRepository) owner;
                License license = (License) value;
                // The product id comes first, then the book id as text. A licence with neither
                // asks for the book "".
                String productId = license.productId != null ? license.productId
                        : (license.bookId != null ? String.valueOf(license.bookId) : "");
                return repository.api.getBook(productId);
            }
            case 1: {
                JsonElement element = (JsonElement) value;
                // A null or non-object answer is parsed as null.
                License license = License.fromJson(element != null && element.isJsonObject() ? element.getAsJsonObject() : null);
                // The content service answers only for content the user holds a licence to; an
                // answer that grants nothing does not open the book.
                if (!license.isActive() && license.key == null && license.urls.isEmpty()) {
                    throw new IllegalStateException("No licence for this content");
                }
                // The parsed licence is returned, not the raw answer.
                return license;
            }
            default: {
                InterestsRepository repository = (InterestsRepository) owner;
                List<SearchSuggestion> page = (List<SearchSuggestion>) value;
                // Locked on the repository, so the page count and the added interests change
                // together for anyone else holding the same lock.
                synchronized (repository) {
                    // The count is raised before the page is added. The page itself is returned
                    // unchanged.
                    repository.page++;
                    repository.addInterests(repository.tagsCache, page);
                }
                return page;
            }
        }
    }
}
