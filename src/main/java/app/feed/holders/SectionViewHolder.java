package app.feed.holders;

import android.view.View;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.pelridor.PelriDor;
import com.evsanor.pressreader.android.reading.pelridor.state.FlowMode;

import app.holders.FeedHolder;
import app.ui.callbacks.FlowListener;
import ep.odyssey.ImageLoader;
import listitems.Block;
import preview.ArticlePreviewLayoutManager;

/**
 * A feed row that shows a part of a section (its header, its "more from" link): it is bound
 * with the flow's mode under the name the section rows read it by.
 */
public abstract class SectionViewHolder extends FeedHolder<Block> {
    public SectionViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(Service service, Block section, FlowListener listener, ImageLoader imageLoader,
                              ArticlePreviewLayoutManager articlePreviewLayoutManager, FlowMode mode);

    /**
     * This overload is final, so every PelriDor.Mode goes through FlowMode.of; subclasses
     * implement only the FlowMode overload.
     */
    @Override
    public final void bind(Service service, Block model, FlowListener listener, ImageLoader imageLoader,
                           ArticlePreviewLayoutManager layoutManager, PelriDor.Mode mode) {
        bind(service, model, listener, imageLoader, layoutManager, FlowMode.of(mode));
    }

    /** Stops following what the row watches (the search results' carousels watch their lists). */
    public void stopObserving() {
    }

    /**
     * Recycling always stops observing; a subclass that overrides recycle has to call super to
     * keep that.
     */
    @Override
    public void recycle() {
        stopObserving();
    }
}
