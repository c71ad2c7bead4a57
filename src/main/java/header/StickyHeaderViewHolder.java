package header;

import android.view.View;

import app.feed.holders.SectionHeaderHolder;
import app.ui.callbacks.ExtendedFlowListener;
import homeheader.HomeHeader;
import listitems.SectionHeaderBlock;

/**
 * The section header pinned above a home's list: it shows the header of a section the way the
 * list does, and a tap on it asks the screen for the section's picker. Collapsed, it shows the
 * title only.
 */
public class StickyHeaderViewHolder {
    public final View view;
    public final SectionHeaderHolder header;
    private boolean collapsible = true;

    public StickyHeaderViewHolder(View view) {
        this.view = view;
        this.header = new SectionHeaderHolder(view);
        // The tag lets from() find this holder again from the view alone.
        view.setTag(this);
    }

    /** The holder bound to view, or null. */
    public static StickyHeaderViewHolder from(View view) {
        Object tag = view != null ? view.getTag() : null;
        return tag instanceof StickyHeaderViewHolder ? (StickyHeaderViewHolder) tag : null;
    }

    public void bind(HomeHeader.HomeHeaderType type, ExtendedFlowListener listener) {
        // toSectionType matches by name, so each header type needs a section type of the same
        // name.
        bind(type.toSectionType(), listener);
    }

    public void bind(final SectionHeaderBlock.SectionType type, final ExtendedFlowListener listener) {
        header.applySectionType(type, listener);
        // Each bind replaces the click listener, so a tap reports the type bound last.
        view.setOnClickListener(v -> listener.onTrackedItemClick(type, v));
    }

    /** Expanded, the header shows its "see all" label and icon too; only a collapsible one collapses. */
    public void setExpanded(boolean expanded) {
        // A header that isn't collapsible ignores collapsing but can still expand.
        if (!collapsible && !expanded) {
            return;
        }
        // The label stays hidden while it has no text, even when expanded.
        header.getLabel().setVisibility(expanded && header.getLabel().getText().length() > 0 ? View.VISIBLE : View.GONE);
    }

    public void setCollapsible(boolean collapsible) {
        this.collapsible = collapsible;
    }

    public void setHidden(boolean hidden) {
        view.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }
}
