package com.evsanor.pressreader.android.oem.publications.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.handlers.ActionCallback;
import app.library.view.NewspaperOpener;
import app.ui.BaseActivity;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import viewmodel.MyLibraryViewModel;

/**
 * My Library's list of downloaded issues, newest first. A tap opens the issue, or in selection
 * mode selects it; a long tap starts selection mode with the issue selected.
 */
public class DownloadedView extends FrameLayout {
    public final DownloadedExpandedView expandedView;
    public final CompositeDisposable disposables = new CompositeDisposable();
    public DownloadsAdapter adapter;
    public MyLibraryViewModel viewModel;

    public DownloadedView(Context context) {
        this(context, null);
    }

    public DownloadedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        expandedView = new DownloadedExpandedView(context);
        addView(expandedView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void bind(MyLibraryViewModel viewModel) {
        disposables.clear();
        this.viewModel = viewModel;
        adapter = new DownloadsAdapter(viewModel);
        expandedView.setAdapter(adapter);
        disposables.add(viewModel.items.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActionCallback(expandedView, adapter), Functions.ERROR_CONSUMER));
        disposables.add(viewModel.selection.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object selection) {
                        adapter.notifyDataSetChanged();
                    }
                }, Functions.ERROR_CONSUMER));
    }

    @Override
    protected void onDetachedFromWindow() {
        disposables.clear();
        super.onDetachedFromWindow();
    }

    static BaseActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof BaseActivity) {
                return (BaseActivity) context;
            }
            if (context instanceof Activity) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The rows of the downloaded issues: title, issue date, and whether the row is selected. */
    public static class DownloadsAdapter extends RecyclerView.Adapter<DownloadsAdapter.Holder> {
        public final MyLibraryViewModel viewModel;
        public List<MyLibraryItem> items = new ArrayList<>();

        public DownloadsAdapter(MyLibraryViewModel viewModel) {
            this.viewModel = viewModel;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    parent.getResources().getDisplayMetrics());
            view.setPadding(padding, padding, padding, padding);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            MyLibraryItem item = items.get(position);
            holder.item = item;
            Date date = item.getIssueDate();
            String title = item.title != null ? item.title : item.getCid();
            holder.text.setText(date == null ? title
                    : title + "\n" + DateFormat.getDateInstance(DateFormat.MEDIUM).format(date));
            holder.text.setBackgroundColor(viewModel.isSelected(item) ? Color.LTGRAY : Color.TRANSPARENT);
        }

        /** A row; it opens or selects its issue. */
        public final class Holder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            public final TextView text;
            public MyLibraryItem item;

            public Holder(TextView text) {
                super(text);
                this.text = text;
                text.setOnClickListener(this);
                text.setOnLongClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (item == null) {
                    return;
                }
                if (viewModel.isSelectionMode()) {
                    viewModel.toggleSelection(item);
                    return;
                }
                BaseActivity activity = findActivity(v.getContext());
                if (activity != null) {
                    NewspaperInfo info = NewspaperInfo.create(item.getCid(), item.getIssueDate());
                    info.serviceName = item.getServiceName();
                    NewspaperOpener.open(activity, info, false, true);
                }
            }

            @Override
            public boolean onLongClick(View v) {
                if (item == null) {
                    return false;
                }
                viewModel.toggleSelection(item);
                return true;
            }
        }
    }
}
