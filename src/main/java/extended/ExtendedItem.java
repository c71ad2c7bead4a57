package extended;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.util.Date;

/**
 * A library item that is not an issue of a date (a document, a one-off publication): one per cid,
 * shown without a date and downloaded by an ExtendedDownloadTask.
 */
public class ExtendedItem extends MyLibraryItem {

    /**
     * A null date and version 0: callers must cope with items that have no date.
     */
    @Override
    public Date getIssueDate() {
        return null;
    }

    @Override
    public int getIssueVersion() {
        return 0;
    }

    /**
     * Cid and key are both the issue id, giving one item per id.
     */
    @Override
    public String getCid() {
        return issueId;
    }

    @Override
    public String getKeyName() {
        return issueId;
    }
}
