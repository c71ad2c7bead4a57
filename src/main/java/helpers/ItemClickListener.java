package helpers;

import android.view.View;

import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;

import autodownload.ThumbnailModel;

/**
 * A tap on a publication's list cell: kind 0 on the cell (the model opens the issue, or asks
 * first), kind 1 on its title or date (the issue opens directly).
 */
public final class ItemClickListener implements View.OnClickListener {
    public final ThumbnailModel model;
    public final ThumbnailView view;
    public final int kind;

    public ItemClickListener(ThumbnailModel model, ThumbnailView view, int kind) {
        this.model = model;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onClick(View clicked) {
        // Only kind 1 opens directly; any other kind lets the model decide. The context comes from
        // the thumbnail view, not the tapped child.
        model.onItemClick(view.getContext(), clicked, kind == 1);
    }
}
