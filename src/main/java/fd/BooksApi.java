/*
 * Builds the books catalog requests against the BOOKS endpoint for the current service and maps
 * their JSON answers to models. Every public method starts from request(), adds path and query
 * parameters, issues a GET and maps the answer through one of three shared Function objects.
 * search sends one query parameter per list element. searchWithDefaults turns a Kotlin-style
 * default bitmask into empty or null arguments. getNextPage repeats the search path with only a
 * limit and a page token.
 */
package fd;

import android.net.Uri;

import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPurchaseProduct;
import com.evsanor.pressreader.android.core.catalog.books.model.search.SearchCategory;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import gd.Endpoints;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import json.JsonUtils;
import kotlin.Pair;

/**
 * The books catalog service (Endpoints.BOOKS):
 * <ul>
 * <li>GET v1/books/search?limit=N[&query=Q][&categoryId=..][&genreId=..][&language=..][&tagId=..]
 * [&category=featured|justadded|newreleases] answers one page {"Items":[book...],
 * "Metadata":{"Offset","Limit","TotalCount"},"NextPageToken":"..."};</li>
 * <li>GET v1/books/search?limit=N&pageToken=T answers the page after the one that gave T;</li>
 * <li>GET v1/books/{productId} answers one book;</li>
 * <li>GET v1/books/{productId}/products answers the ways to buy it, {"Items":[{"ProductToken",
 * "ProductId","Price","Currency"}...]}.</li>
 * </ul>
 */
public class BooksApi {
    public final ServiceHelper serviceHelper;

    public BooksApi(ServiceHelper serviceHelper) {
        this.serviceHelper = serviceHelper;
    }

    /**
     * The Java form of search's Kotlin default arguments: each set bit of defaults (2 for query, 4
     * for the category ids, 8 genre ids, 16 languages, 32 tags, 64 search categories) sends that
     * parameter as unset.
     */
    public static Single<BookPagedResult> searchWithDefaults(BooksApi api, int pageSize, String query,
                                                          List<? extends Number> categoryIds, List<? extends Number> genreIds,
                                                          List<?> languages, List<? extends Pair<?, ?>> tags,
                                                          List<? extends SearchCategory> categories, int defaults) {
        // For example, defaults = 2 | 8 = 10 sends the query as "", which search then omits, and
        // genreIds as null; the other lists pass through. pageSize is always used, since bit 1 is
        // not tested.
        return api.search(pageSize,
                (defaults & 2) != 0 ? "" : query,
                (defaults & 4) != 0 ? null : categoryIds,
                (defaults & 8) != 0 ? null : genreIds,
                (defaults & 16) != 0 ? null : languages,
                (defaults & 32) != 0 ? null : tags,
                (defaults & 64) != 0 ? null : categories);
    }

    public Single<BookPagedResult> search(int pageSize, String query, List<? extends Number> categoryIds, List<? extends Number> genreIds,
                                          List<?> languages, List<? extends Pair<?, ?>> tags,
                                          List<? extends SearchCategory> categories) {
        ApiRequest request = request("v1/books/search");
        Uri.Builder uri = request.uriBuilder;
        // The limit is always sent. An empty or null query sends no query parameter at all.
        uri.appendQueryParameter("limit", String.valueOf(pageSize));
        if (query != null && !query.isEmpty()) {
            uri.appendQueryParameter("query", query);
        }
        if (categoryIds != null) {
            // Each id becomes its own repeated parameter: categoryIds [3, 7] gives
            // categoryId=3&categoryId=7. An empty list adds nothing, the same as null.
            for (Number id : categoryIds) {
                uri.appendQueryParameter("categoryId", String.valueOf(id));
            }
        }
        if (genreIds != null) {
            for (Number id : genreIds) {
                uri.appendQueryParameter("genreId", String.valueOf(id));
            }
        }
        if (languages != null) {
            for (Object language : languages) {
                uri.appendQueryParameter("language", String.valueOf(language));
            }
        }
        if (tags != null) {
            for (Pair<?, ?> tag : tags) {
                // Only the first element of each tag pair is sent; the second is ignored.
                uri.appendQueryParameter("tagId", String.valueOf(tag.getFirst()));
            }
        }
        if (categories != null) {
            for (SearchCategory category : categories) {
                // The enum constant's name() is sent exactly as declared.
                uri.appendQueryParameter("category", category.name());
            }
        }
        return request.get().map(PAGE);
    }

    public Single<BookPagedResult> getNextPage(int pageSize, String pageToken) {
        ApiRequest request = request("v1/books/search");
        // Only limit and pageToken are sent here. The filters of the original search are not
        // repeated.
        request.uriBuilder.appendQueryParameter("limit", String.valueOf(pageSize));
        request.uriBuilder.appendQueryParameter("pageToken", pageToken);
        return request.get().map(PAGE);
    }

    public Single<Book> getBook(String productId) {
        // A null productId becomes an empty segment. Uri.encode escapes reserved characters, so
        // "a/b" becomes "a%2Fb" and stays a single path segment.
        return request("v1/books/" + Uri.encode(productId == null ? "" : productId)).get().map(BOOK);
    }

    public Single<List<BookPurchaseProduct>> getProducts(Book book) {
        // Falls back to the numeric id when productId is null. For example, id 42 gives the path
        // v1/books/42/products.
        String productId = book.productId != null ? book.productId : String.valueOf(book.id);
        return request("v1/books/" + Uri.encode(productId) + "/products").get().map(PRODUCTS);
    }

    private ApiRequest request(String path) {
        // A null BOOKS URL becomes "", and the current service is read at call time, so each
        // request uses whichever service is current then.
        String url = Endpoints.BOOKS.getUrl();
        return new ApiRequest(url == null ? "" : url, serviceHelper.getCurrentService(), path);
    }

    static final Function<JsonElement, BookPagedResult> PAGE = new Function<JsonElement, BookPagedResult>() {
        @Override
        public BookPagedResult apply(JsonElement element) {
            return BookPagedResult.fromJson(element);
        }
    };

    static final Function<JsonElement, Book> BOOK = new Function<JsonElement, Book>() {
        @Override
        public Book apply(JsonElement element) throws Exception {
            // A null or non-object answer fails the Single with IllegalStateException instead of
            // reaching Book.fromJson.
            if (element == null || !element.isJsonObject()) {
                throw new IllegalStateException("No book in the answer");
            }
            return Book.fromJson(element.getAsJsonObject());
        }
    };

    static final Function<JsonElement, List<BookPurchaseProduct>> PRODUCTS = new Function<JsonElement, List<BookPurchaseProduct>>() {
        @Override
        public List<BookPurchaseProduct> apply(JsonElement element) {
            List<BookPurchaseProduct> products = new ArrayList<>();
            JsonArray array = null;
            // Accepts either a bare array or an object holding the array under one of the listed
            // keys. Anything else yields an empty list rather than an error.
            if (element != null && element.isJsonArray()) {
                array = element.getAsJsonArray();
            } else if (element != null && element.isJsonObject()) {
                array = JsonUtils.optArray(element.getAsJsonObject(), "Items", "items", "Products", "products");
            }
            if (array != null) {
                for (JsonElement item : array) {
                    if (item.isJsonObject()) {
                        BookPurchaseProduct product = BookPurchaseProduct.fromJson(item.getAsJsonObject());
                        // Non-object entries and products without a productToken are dropped, so
                        // every returned product carries a token.
                        if (product.productToken != null) {
                            products.add(product);
                        }
                    }
                }
            }
            return products;
        }
    };
}
