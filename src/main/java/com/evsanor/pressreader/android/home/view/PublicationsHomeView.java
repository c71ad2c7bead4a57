/*
 * Shows a horizontal row of issue cells built in code. bind copies the state's issues into the
 * adapter. The adapter makes each cell a title and a date, and a tap on a cell opens its issue
 * through the page controller. getRecyclerState takes the row's scroll position out and
 * setRecyclerState puts it back, so a host that recycles the row can restore where the user had
 * scrolled.
 */
package com.evsanor.pressreader.android.home.view;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.di.AppServices;
import app.newspapers.NewspaperState;
import display.DisplayUtils;
import navigation.PageController;

/**
 * The publications row of the home feed: the issues of the titles in a horizontal list, each with
 * its title and date; a tap opens the issue.
 */
public class PublicationsHomeView extends FrameLayout {
    public final RecyclerView recyclerView;
    public final Delegate delegate = new Delegate();
    private final IssuesAdapter adapter = new IssuesAdapter();

    public PublicationsHomeView(Context context) {
        super(context);
        recyclerView = new RecyclerView(context);
        // Horizontal and not reversed, so the first issue sits at the start edge.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void bind(NewspaperState state) {
        // Replaces the whole list. The adapter keeps its own copy, so later changes to the state's
        // list do not reach the row until bind runs again.
        adapter.setIssues(state.allIssues());
    }

    /** The scroll state of the row, to put back when the row is bound again. */
    public Parcelable getRecyclerState() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Gives null when there is no layout manager; setRecyclerState ignores a null state.
        return layoutManager != null ? layoutManager.onSaveInstanceState() : null;
    }

    public void setRecyclerState(Parcelable state) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null && state != null) {
            layoutManager.onRestoreInstanceState(state);
        }
    }

    public int getIssueCount() {
        // Counts what the last bind gave the adapter, which is 0 before any bind.
        return adapter.issues.size();
    }

    /** What the row does as it leaves the screen: it stops its scrolling. */
    public final class Delegate {
        public void onRecycled() {
            // Stops a running fling so it does not go on after the row is recycled.
            recyclerView.stopScroll();
        }
    }

    static final class IssuesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<CatalogItem> issues = new ArrayList<>();

        void setIssues(List<CatalogItem> newIssues) {
            // Empties and refills the same list. notifyDataSetChanged then redraws every cell,
            // with no per-item animations.
            issues.clear();
            issues.addAll(newIssues);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            int padding = DisplayUtils.dpToPx(8);
            cell.setPadding(padding, padding, padding, padding);
            // Each cell is a fixed 120 dp wide with 8 dp of padding on every side, and its height
            // follows its text.
            cell.setLayoutParams(new RecyclerView.LayoutParams(DisplayUtils.dpToPx(120), ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView title = new TextView(context);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            title.setMaxLines(2);
            title.setEllipsize(TextUtils.TruncateAt.END);
            // onBindViewHolder finds the title as child 0 and the date as child 1, so this add
            // order must stay.
            cell.addView(title);
            TextView date = new TextView(context);
            date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            cell.addView(date);
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final CatalogItem issue = issues.get(position);
            // The date shows in the device locale's medium style; an issue without a date shows
            // empty text.
            LinearLayout cell = (LinearLayout) holder.itemView;
            ((TextView) cell.getChildAt(0)).setText(issue.title);
            ((TextView) cell.getChildAt(1)).setText(issue.issueDate != null
                    ? DateFormat.getDateInstance(DateFormat.MEDIUM).format(issue.issueDate) : "");
            // The listener is set again on each bind, so a reused cell opens the issue now bound
            // to it.
            cell.setOnClickListener(v -> {
                // Locale.US keeps the yyyyMMdd digits ASCII whatever the device locale. A missing
                // date is passed on as null.
                String date = issue.issueDate != null ? new SimpleDateFormat("yyyyMMdd", Locale.US).format(issue.issueDate) : null;
                AppServices.getInstance().pageController.openIssue(PageController.router(v.getContext()), issue.cid, null, date, 0);
            });
        }

        @Override
        public int getItemCount() {
            return issues.size();
        }
    }
}
