package clicks;

import android.view.View;

import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;

import autodownload.ThumbnailModel;

/**
 * A tap on a cover (kind 0, the whole cell) or on its control panel (kind 1): the model opens its
 * issue, or downloads it first; the panel opens it directly.
 */
public final class ThumbnailClickListener implements View.OnClickListener {
    public final ThumbnailModel model;
    public final ThumbnailView view;
    public final int kind;

    public ThumbnailClickListener(ThumbnailModel model, ThumbnailView view, int kind) {
        this.model = model;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onClick(View clicked) {
        // Only kind 1 counts as the panel; any other value, 0 included, is the whole cell. The
        // context comes from the thumbnail view.
        model.onItemClick(view.getContext(), clicked, kind == 1);
    }
}
