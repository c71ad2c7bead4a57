package listeners;

import android.view.View;

import com.evsanor.pressreader.android.onboarding.PublicationCell;

import app.core.IssueInfo;
import app.publications2.PublicationCellBinder;

/**
 * A tap on a title's cell: the binder's listener picks (or unpicks) the title, and the cell shows
 * the selection that follows.
 */
public final class PublicationClickListener implements View.OnClickListener {
    /**
     * Fields are public and final: they hold the binder, title and cell this cell was bound with.
     */
    public final PublicationCellBinder binder;
    public final IssueInfo issueInfo;
    public final PublicationCell cell;

    public PublicationClickListener(PublicationCellBinder binder, IssueInfo issueInfo, PublicationCell cell) {
        this.binder = binder;
        this.issueInfo = issueInfo;
        this.cell = cell;
    }

    @Override
    public void onClick(View view) {
        // The cell is updated even when no listener is set, and always after the listener has been
        // told.
        if (binder.listener != null) {
            binder.listener.onSelect(issueInfo);
        }
        binder.updateSelection(cell, issueInfo);
    }
}
