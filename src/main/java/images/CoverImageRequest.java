package images;

import android.app.Activity;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import thumbnails.ThumbnailRequest;
import thumbnails.ThumbnailSize;

/**
 * The cover of a title (its latest issue, or the issue of its date) at a width in pixels.
 */
public class CoverImageRequest {
    public final CatalogItem item;
    public final int width;

    public CoverImageRequest(CatalogItem item, int width) {
        this.item = item;
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Glide.with(activity) ties the load to the activity's lifecycle; the cover asked is the one
     * of item's cid and issue date, at width.
     */
    public RequestBuilder<Bitmap> createRequest(Activity activity) {
        ThumbnailRequest request = new ThumbnailRequest(NewspaperInfo.create(item.cid, item.issueDate));
        request.size = ThumbnailSize.ofWidth(width);
        return Glide.with(activity).asBitmap().load(request.buildRequest());
    }
}
