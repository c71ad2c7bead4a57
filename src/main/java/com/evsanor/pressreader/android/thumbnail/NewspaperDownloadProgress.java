package com.evsanor.pressreader.android.thumbnail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.library.view.LibraryGroupItem;

/**
 * The download state of an issue: a bar with the percentage downloaded while it downloads, and a
 * line that says waiting, downloaded or failed.
 */
public class NewspaperDownloadProgress extends LinearLayout {
    public enum State {
        None,
        Waiting,
        Downloading,
        Downloaded,
        Failed
    }

    public final ProgressBar progressBar;
    public final TextView status;
    public LibraryGroupItem group;
    public State state = State.None;

    public NewspaperDownloadProgress(Context context) {
        this(context, null);
    }

    public NewspaperDownloadProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        status = new TextView(context);
        addView(status, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setState(State.None, -1);
    }

    /** Shows the download of the group's issue. */
    public void setMylibraryGroup(LibraryGroupItem group) {
        this.group = group;
        refresh();
    }

    /** Reads the progress again. */
    public void refresh() {
        if (group == null || group.item == null) {
            setState(State.None, -1);
            return;
        }
        int progress = group.item.getProgress();
        if (group.item.isFullyDownloaded()) {
            setState(State.Downloaded, 100);
        } else if (progress > 0) {
            setState(State.Downloading, progress);
        } else {
            setState(state == State.Failed ? State.Failed : State.Waiting, -1);
        }
    }

    /** Shows state; progress is the percentage, or -1 to keep the bar as it is. */
    public void setState(State state, int progress) {
        this.state = state;
        progressBar.setVisibility(state == State.Downloading || state == State.Waiting ? View.VISIBLE : View.GONE);
        progressBar.setIndeterminate(state == State.Waiting);
        if (progress >= 0) {
            progressBar.setProgress(progress);
        }
        switch (state) {
            case Downloading:
                status.setText(progressBar.getProgress() + "%");
                break;
            case Waiting:
                status.setText("\u2026");
                break;
            case Downloaded:
                status.setText("\u2713");
                break;
            case Failed:
                status.setText("!");
                break;
            default:
                status.setText("");
        }
        status.setVisibility(state == State.None ? View.GONE : View.VISIBLE);
    }
}
