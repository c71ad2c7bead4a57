package app.holders;

import android.view.View;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.pelridor.PelriDor;

import app.ui.callbacks.FlowListener;
import ep.odyssey.ImageLoader;
import holders.BaseViewHolder;
import preview.ArticlePreviewLayoutManager;

/**
 * A row of a feed adapter that shows one block of type T.
 */
public abstract class FeedHolder<T> extends BaseViewHolder<T> {
    /**
     * The row view goes to BaseViewHolder as is. Nothing is shown until bind is called with a
     * model.
     */
    public FeedHolder(View itemView) {
        super(itemView);
    }

    /** Shows model; listener hears what the user does with it. */
    public abstract void bind(Service service, T model, FlowListener listener, ImageLoader imageLoader,
                              ArticlePreviewLayoutManager layoutManager, PelriDor.Mode mode);

    /** Lets go of what the row held, as it leaves the screen. */
    @Override
    public abstract void recycle();
}
