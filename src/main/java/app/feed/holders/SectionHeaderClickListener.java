package app.feed.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.callbacks.ExtendedFlowListener;
import app.ui.callbacks.FlowListener;
import listitems.NewspaperHeaderBlock;
import listitems.SectionHeaderBlock;

/**
 * Taps on a feed section header. kind 0 is the "see all" label, which asks the screen to open the
 * section's full list (for a title's header, that title's issues from its latest one); kind 1 is
 * the header's icon, which asks the screen for the section's picker.
 */
public final class SectionHeaderClickListener implements View.OnClickListener {
    public final FlowListener listener;
    public final SectionHeaderBlock.SectionType sectionType;
    public final RecyclerView.ViewHolder holder;
    public final int kind;

    public SectionHeaderClickListener(FlowListener listener, SectionHeaderBlock.SectionType sectionType,
                                      RecyclerView.ViewHolder holder, int kind) {
        this.listener = listener;
        this.sectionType = sectionType;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Listeners without the extended callbacks get no header taps: the tap is dropped without
        // any feedback.
        if (!(listener instanceof ExtendedFlowListener)) {
            return;
        }
        ExtendedFlowListener extended = (ExtendedFlowListener) listener;
        if (kind == 0) {
            // The block is read from the row's tag at tap time, not when this listener was made,
            // so it follows whatever the row was last bound to.
            Object block = holder.itemView.getTag();
            if (block instanceof NewspaperHeaderBlock) {
                NewspaperHeaderBlock header = (NewspaperHeaderBlock) block;
                extended.onTrackedItemAction(sectionType, view, header.cid, null, header.latestIssueDate);
            } else {
                // Any other block, or no tag, asks for the whole section with no title, category
                // or date.
                extended.onTrackedItemAction(sectionType, view, null, null, null);
            }
        } else {
            extended.onTrackedItemClick(sectionType, view);
        }
    }
}
