package actions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import com.google.gson.JsonElement;

import app.books.BookSource;
import loading.BookSourceLoader;

/**
 * Stores a freshly loaded books list in the cache file, so the next start shows it before the
 * request completes (see loading.BookSourceLoader). Writes to a temporary file first so a reader
 * never sees half a list.
 */
public final class BookSourceAction implements Callable<Boolean> {

    public final BookSource source;
    public final JsonElement json;

    public BookSourceAction(BookSource source, JsonElement json) {
        this.source = source;
        this.json = json;
    }

    @Override
    public Boolean call() throws Exception {
        File file = BookSourceLoader.cacheFile(source);
        // The temporary file sits beside the cache file, in the same directory, so the rename
        // below replaces the file in one step.
        File tmp = new File(file.getPath() + ".tmp");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8)) {
            writer.write(json.toString());
        }
        // renameTo reports failure instead of throwing. The temporary file is then removed and
        // FALSE returned, and the cache file is not written here.
        if (!tmp.renameTo(file)) {
            tmp.delete();
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }
}
