/*
 * A feed row for an ad slot. It is a bare 50dp-high frame whose content description is the slot's
 * unit id, and its taps are forwarded to the factory's click listener.
 */
package app.feed.holders;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.reading.nativeflow.vh.OemHubFlowBlockViewHolderFactory;
import com.evsanor.pressreader.android.reading.pelridor.PelriDor;

import app.ui.callbacks.FlowListener;
import display.DisplayUtils;
import ep.odyssey.ImageLoader;
import listitems.AdBlock;
import preview.ArticlePreviewLayoutManager;

/**
 * A row of the feed that holds an ad slot; a tap on it goes to the factory's click listener.
 */
public class AdHolder extends BlockHolder<AdBlock> {
    public final OemHubFlowBlockViewHolderFactory factory;

    public AdHolder(FrameLayout view, OemHubFlowBlockViewHolderFactory factory) {
        super(view);
        this.factory = factory;
    }

    public static AdHolder create(ViewGroup parent, OemHubFlowBlockViewHolderFactory factory) {
        FrameLayout view = new FrameLayout(parent.getContext());
        // dpToPx turns 50dp into pixels for the screen's density; the width fills the list.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(50)));
        return new AdHolder(view, factory);
    }

    @Override
    public void bind(Service service, AdBlock model, FlowListener listener, ImageLoader imageLoader,
                     ArticlePreviewLayoutManager layoutManager, PelriDor.Mode mode) {
        itemView.setContentDescription(model.slot.unitId);
        // factory.clickListener is read at tap time, not at bind, so a listener set after binding
        // still gets the tap; a null one makes the tap do nothing.
        itemView.setOnClickListener(v -> {
            if (factory.clickListener != null) {
                factory.clickListener.onClick(v);
            }
        });
    }

    @Override
    public void recycle() {
        // Drops the lambda so a recycled frame holds no tap handling until it is bound again.
        itemView.setOnClickListener(null);
    }
}
