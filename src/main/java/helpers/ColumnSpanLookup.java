/*
 * Supplies span sizes, per adapter position, to a GridLayoutManager laid over a publication's
 * details list.
 */
package helpers;

import androidx.recyclerview.widget.GridLayoutManager;

import com.evsanor.pressreader.android.publications.view.PublicationDetailsView;

/** Every issue cell of the details' grid takes one column. */
public final class ColumnSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public final PublicationDetailsView view;
    public final int columns;

    public ColumnSpanLookup(PublicationDetailsView view, int columns) {
        this.view = view;
        this.columns = columns;
    }

    @Override
    public int getSpanSize(int position) {
        // A span of 1 for each position means a row fills with as many cells as the grid has
        // spans, and no position takes a whole row.
        return 1;
    }
}
