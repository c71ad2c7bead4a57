package subscription.ui;

import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import collection.CollectionList;
import io.reactivex.functions.Function;
import json.JsonUtils;
import kotlin.Unit;

/**
 * Shared mapping steps of the service answers; kind selects the mapping.
 */
@SuppressWarnings("rawtypes")
public final class Mappers implements Function {
    /**
     * Drops the answer: the caller only needs to know the request succeeded.
     */
    public static final Mappers TO_UNIT = new Mappers(0);
    /**
     * A list of books without gaps or repeats, in the order given.
     */
    public static final Mappers BOOK_LIST = new Mappers(1);
    /**
     * The collections answer ([...] or {"Items":[...]}) as a CollectionList.
     */
    public static final Mappers COLLECTIONS = new Mappers(2);

    public final int kind;

    public Mappers(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        // Any kind other than 0 and 1 takes the collections mapping.
        switch (kind) {
            case 0:
                return Unit.INSTANCE;
            case 1: {
                // contains() compares with equals(), so later duplicates are dropped and the first
                // stays. Each check scans the list built so far.
                List<Book> books = new ArrayList<>();
                for (Object item : (List<?>) value) {
                    // Items that are not a Book, including null, are dropped.
                    if (item instanceof Book && !books.contains(item)) {
                        books.add((Book) item);
                    }
                }
                return books;
            }
            default: {
                JsonElement element = (JsonElement) value;
                JsonArray array = null;
                // A bare array is used as is. An object is searched for its list under these keys,
                // in the order given.
                if (element != null && element.isJsonArray()) {
                    array = element.getAsJsonArray();
                } else if (element != null && element.isJsonObject()) {
                    array = JsonUtils.optArray(element.getAsJsonObject(), "Items", "items", "Collections", "collections");
                }
                // null, or any other JSON, yields an empty list rather than an error.
                return CollectionList.parse(array != null ? array : new JsonArray(), true);
            }
        }
    }
}
