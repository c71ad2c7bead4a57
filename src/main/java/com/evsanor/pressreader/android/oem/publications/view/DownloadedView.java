package com.evsanor.pressreader.android.oem.publications.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.v2.thumbnail.view.MyLibraryListItemView;

import java.util.ArrayList;
import java.util.List;

import app.handlers.ActionCallback;
import autodownload.MyLibraryModel;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import viewmodel.MyLibraryViewModel;

/**
 * My Library's full list of downloaded issues (the screen behind the Downloaded section's "See
 * all"), newest first, as rows. A tap opens the issue, or in selection mode selects it; a long tap
 * starts selection mode with the issue selected; a row's listen button opens Listen.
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

    /**
     * The rows of the downloaded issues, each a MyLibraryListItemView of the item's MyLibraryModel:
     * its cover, title and date, download and listen button; a tap opens the issue, or selects it
     * in selection mode, a long tap selects it. A selected row shows its selection frame.
     */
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
            MyLibraryListItemView view = new MyLibraryListItemView(parent.getContext(), null);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            MyLibraryItem item = items.get(position);
            holder.row.unbind();
            holder.row.bind(new MyLibraryModel(item, viewModel));
            holder.row.setUsingSelectionFrame(viewModel.isSelected(item));
        }

        @Override
        public void onViewRecycled(Holder holder) {
            holder.row.unbind();
        }

        /** A row of a downloaded issue. */
        public static final class Holder extends RecyclerView.ViewHolder {
            public final MyLibraryListItemView row;

            public Holder(MyLibraryListItemView row) {
                super(row);
                this.row = row;
            }
        }
    }
}
