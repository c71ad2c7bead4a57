package thumbnails;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evsanor.pressreader.android.core.net.ServiceEndpoints;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.core.ImageUrlBuilder;

/**
 * The request of an issue's cover: the service's thumbnail of the title's first page on the
 * issue's date, at the asked size.
 */
public class ThumbnailRequest {
    public final NewspaperInfo info;
    public ThumbnailSize size = ThumbnailSize.ofWidth(0);

    public ThumbnailRequest(NewspaperInfo info) {
        this.info = info;
    }

    /** The cover's address at the service. */
    public String buildRequest() {
        ImageUrlBuilder.UrlParameters parameters = new ImageUrlBuilder.UrlParameters(info.getCid(), 1, info.getIssueDate(), null, null,
                null, size.width > 0 ? size.width : null, null, null);
        return new ImageUrlBuilder().buildUrl(ServiceEndpoints.getBaseUrl() + "thumbnail", parameters);
    }

    /** The image load of url, for the view that shows it. */
    public RequestBuilder<Bitmap> prepareRequest(String url, View view) {
        return Glide.with(view).asBitmap().load(url);
    }
}
