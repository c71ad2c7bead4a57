package loading;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import app.books.BookSource;

/**
 * Reads the books list that was cached by the last successful request (see
 * actions.BookSourceAction). Fails when nothing is cached yet, so a Single built on it reports an
 * error instead of a value.
 */
public final class BookSourceLoader implements Callable<JsonElement> {

    /** Name of the cache file in the app's files folder. */
    public static final String CACHE_FILE = "books_source.json";

    public final BookSource source;

    public BookSourceLoader(BookSource source) {
        this.source = source;
    }

    /** The cache file of the books list. */
    public static File cacheFile(BookSource source) {
        // The file lies directly under the app's files folder and needs a non-null context.
        return new File(source.context.getFilesDir(), CACHE_FILE);
    }

    @Override
    public JsonElement call() throws Exception {
        File file = cacheFile(source);
        // A missing file becomes an error, not an empty value, so subscribers take their error
        // path.
        if (!file.exists()) {
            throw new java.io.FileNotFoundException(file.getPath());
        }
        // The file is read as UTF-8 whatever the device's default charset, and the reader is
        // closed even when parsing fails.
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            // Text that is not valid JSON makes Gson throw, which also reaches the Single as an
            // error.
            return JsonParser.parseReader(reader);
        }
    }
}
