package com.evsanor.pressreader.android.oem.publications.thumbnail.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

import app.core.ImageUrlBuilder;
import thumbnail.ThumbnailInfo;
import vc.ServiceLogo;

/**
 * The cover of the issue picked on the order screen: the image at the url it was bound to.
 */
public class OrderThumbnailView extends AppCompatImageView {
    private String url;

    public OrderThumbnailView(Context context) {
        super(context);
    }

    public OrderThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the cover of the issue of the info: page 1 of the title's issue of that date from the
     * service's image server.
     */
    public void bind(ThumbnailInfo info) {
        String next = null;
        // Without a service or cid the url is null, and the view is cleared.
        if (info != null && info.service != null && info.cid != null) {
            String base = ServiceLogo.forService(info.service).get();
            next = new ImageUrlBuilder().buildUrl(base, new ImageUrlBuilder.UrlParameters(info.cid, 1, info.issueDate, null,
                    null, null, info.width > 0 ? info.width : null, info.height > 0 ? info.height : null, null));
        }
        // Goes through bind(Object) so the same-url check applies here too.
        bind((Object) next);
    }

    /**
     * Shows the cover at the url (a url text).
     */
    public void bind(Object info) {
        String next = info == null ? null : String.valueOf(info);
        // The same url, or null twice, does not reload; rebinding does not restart the image load.
        if (TextUtils.equals(url, next)) {
            return;
        }
        url = next;
        refresh();
    }

    /**
     * Loads the bound cover again; without one the view is empty.
     */
    public void refresh() {
        // Only urls starting with "http" (so https too) or "file:" load; anything else clears the
        // image.
        if (TextUtils.isEmpty(url) || !(url.startsWith("http") || url.startsWith("file:"))) {
            setImageDrawable(null);
            return;
        }
        // Glide.with(this) ties the load to this view's lifecycle.
        Glide.with(this).load(url).into(this);
    }
}
