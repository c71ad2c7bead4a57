package adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.publications.adapter.PublicationAdapter;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;

import java.text.DateFormat;

import app.library.view.NewspaperOpener;
import app.search.PublicationDetailsViewModel;
import app.ui.BaseActivity;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The issues of a title's details as a grid of cells (a cover of the cell's size, the title and
 * the issue's date); a cell opens its issue, through the ordering when it is not the reader's yet.
 */
public class PublicationListAdapter extends PublicationAdapter {
    public final Point cellSize;
    public final boolean selectable;
    public final CompositeDisposable disposables;
    public final LifecycleOwner lifecycleOwner;
    public final PublicationDetailsViewModel viewModel;
    public final boolean autoSwitchPaged;
    public final NewspaperFilter.Mode mode;
    public final boolean hasSectionNameOverriding;
    public final boolean checkForContentData;

    public PublicationListAdapter(Point cellSize, boolean selectable, CompositeDisposable disposables,
            LifecycleOwner lifecycleOwner, PublicationDetailsViewModel viewModel, boolean autoSwitchPaged,
            NewspaperFilter.Mode mode, boolean hasSectionNameOverriding, boolean checkForContentData) {
        this.cellSize = cellSize;
        this.selectable = selectable;
        this.disposables = disposables;
        this.lifecycleOwner = lifecycleOwner;
        this.viewModel = viewModel;
        this.autoSwitchPaged = autoSwitchPaged;
        this.mode = mode;
        this.hasSectionNameOverriding = hasSectionNameOverriding;
        this.checkForContentData = checkForContentData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        View cover = new View(context);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.LTGRAY);
        cover.setBackground(shape);
        cell.addView(cover, new LinearLayout.LayoutParams(cellSize.x, cellSize.y));
        TextView title = new TextView(context);
        title.setId(R.id.title);
        cell.addView(title);
        TextView date = new TextView(context);
        date.setId(R.id.date);
        cell.addView(date);
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HubItemView<?> row = items.get(position);
        if (!(row.firstItem() instanceof HubItem.Newspaper)) {
            return;
        }
        final CatalogItem issue = ((HubItem.Newspaper) row.firstItem()).getNewspaper();
        ((TextView) holder.itemView.findViewById(R.id.title)).setText(issue.title);
        ((TextView) holder.itemView.findViewById(R.id.date)).setText(issue.issueDate == null ? ""
                : DateFormat.getDateInstance(DateFormat.MEDIUM).format(issue.issueDate));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                open(view.getContext(), issue);
            }
        });
    }

    /** Opens the issue of the cell. */
    void open(Context context, CatalogItem issue) {
        NewspaperInfo info = new NewspaperInfo();
        info.cid = issue.cid;
        info.date = issue.issueDate;
        info.serviceName = issue.serviceName;
        Context base = context;
        while (!(base instanceof BaseActivity) && base instanceof android.content.ContextWrapper) {
            base = ((android.content.ContextWrapper) base).getBaseContext();
        }
        NewspaperOpener.open(base instanceof BaseActivity ? (BaseActivity) base : null, info, false, true);
    }
}
