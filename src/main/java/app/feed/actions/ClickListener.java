package app.feed.actions;

import android.view.View;

import app.ui.callbacks.FlowListener;
import listitems.SectionItem;

/**
 * A tap on a feed row that leads on to a section: opens the section as a feed of its own.
 */
public class ClickListener implements View.OnClickListener {
    public final FlowListener listener;
    public final SectionItem item;

    public ClickListener(FlowListener listener, SectionItem item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // With no listener the tap does nothing; the item's feedSection is passed on as it is,
        // unchecked.
        if (listener != null) {
            listener.openHomeFeedSection(item.feedSection);
        }
    }
}
