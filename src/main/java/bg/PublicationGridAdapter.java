/*
 * Rows arrive through setItems, which hands them to the base adapter's submitItems. Binding reads
 * each row's first item and, when it is a newspaper, gives the row view an IssueItem built from
 * that title, its cid and 72 and 96 dp converted to pixels.
 */
package bg;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.publications.adapter.PublicationAdapter;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.view.PublicationListItemView;

import java.util.List;

import app.theme.ViewStateUtils;
import autodownload.IssueItem;

/**
 * Titles as rows of a publications list: each row (PublicationListItemView) shows the cover, the
 * title and the date of the title's latest issue, and a tap opens that issue.
 */
public class PublicationGridAdapter extends PublicationAdapter {

    /**
     * Only forwards to submitItems; onBindViewHolder reads rows back through items.
     */
    public void setItems(List<? extends HubItemView<?>> rows) {
        submitItems(rows);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every row is a new PublicationListItemView.
        return new RecyclerView.ViewHolder(new PublicationListItemView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only the row's first item is shown.
        Object item = items.get(position).firstItem();
        // Other kinds of items leave the row view untouched.
        if (item instanceof HubItem.Newspaper) {
            // The remaining IssueItem flags are false and the other references null.
            CatalogItem title = ((HubItem.Newspaper) item).getNewspaper();
            ((PublicationListItemView) holder.itemView).bind(new IssueItem(title, null, title.cid,
                    ViewStateUtils.dpToPx(72), ViewStateUtils.dpToPx(96), false, false, false, null));
        }
    }
}
