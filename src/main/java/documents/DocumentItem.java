package documents;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.util.Date;

/**
 * A document in My Library (one per cid, without an issue date).
 */
public class DocumentItem extends MyLibraryItem {

    /**
     * Documents carry no issue date or version; null and 0 stand for none.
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
     * The issue id serves as both the cid and the key, so there is one item per document.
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
