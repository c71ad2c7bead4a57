package thumbnail;

import com.evsanor.pressreader.android.core.Service;

import java.util.Date;

/**
 * What a thumbnail shows: the cover of a title's issue of a date, from a service, at a size in
 * pixels (0 when the view decides).
 */
public class ThumbnailInfo {
    public final String cid;
    public final Date issueDate;
    public final Service service;
    public final int width;
    public final int height;

    public ThumbnailInfo(String cid, Date issueDate, Service service, int width, int height) {
        this.cid = cid;
        this.issueDate = issueDate;
        this.service = service;
        this.width = width;
        this.height = height;
    }
}
