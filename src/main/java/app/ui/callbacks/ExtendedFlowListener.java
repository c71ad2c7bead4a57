/*
 * Adds two tracked-item callbacks to FlowListener, keyed by section type and source view; actions
 * also carry a command, entity id and date.
 */
package app.ui.callbacks;

import android.view.View;

import listitems.SectionHeaderBlock;

import java.util.Date;

public interface ExtendedFlowListener extends FlowListener {
    void onTrackedItemClick(SectionHeaderBlock.SectionType type,View v);

    void onTrackedItemAction(SectionHeaderBlock.SectionType type,View v, String cmd, String entityId, Date date);
}
