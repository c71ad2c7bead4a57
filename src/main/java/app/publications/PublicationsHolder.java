/*
 * A feed holder whose view is a PublicationsHomeView; binding hands the block's state to that view
 * and restores the saved scroll state.
 */
package app.publications;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.home.view.PublicationsHomeView;
import com.evsanor.pressreader.android.reading.pelridor.PelriDor;

import app.feed.holders.BlockHolder;
import app.ui.callbacks.FlowListener;
import ep.odyssey.ImageLoader;
import listitems.NewspaperListBlock;
import preview.ArticlePreviewLayoutManager;

/**
 * The feed row of a publications list; recyclerState keeps the row's scroll position while the
 * row is off screen.
 */
public class PublicationsHolder extends BlockHolder<NewspaperListBlock> {
    public Parcelable recyclerState;

    public PublicationsHolder(PublicationsHomeView view) {
        super(view);
    }

    public static PublicationsHolder create(ViewGroup parent) {
        PublicationsHomeView view = new PublicationsHomeView(parent.getContext());
        // Full width and as tall as its content, as a row of a vertical RecyclerView list.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new PublicationsHolder(view);
    }

    @Override
    public void bind(Service service, NewspaperListBlock model, FlowListener listener, ImageLoader imageLoader,
                     ArticlePreviewLayoutManager layoutManager, PelriDor.Mode mode) {
        // Only the block's state and recyclerState are used; the service, listener, image loader,
        // layout manager and mode are ignored.
        PublicationsHomeView view = (PublicationsHomeView) itemView;
        view.bind(model.state);
        view.setRecyclerState(recyclerState);
    }

    /**
     * Nothing is released or saved here, so recyclerState keeps whatever was last assigned to it.
     */
    @Override
    public void recycle() {
    }
}
