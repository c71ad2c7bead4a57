package ep.odyssey;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

/**
 * Loads the page images of a downloaded issue; pdf is true when the issue's pages are read from
 * its PDF file.
 */
public class ImageLoader {
    public final MyLibraryItem issue;
    public final boolean pdf;

    public ImageLoader(MyLibraryItem issue, boolean pdf) {
        this.issue = issue;
        // When false, the issue's pages are not read from its PDF file.
        this.pdf = pdf;
    }
}
