/*
 * A Runnable that sets a progress bar's maximum to total and then its progress, so it can be
 * posted to run on the UI thread.
 */
package screens;

import android.widget.ProgressBar;

import app.payment2.CreatePostFragment;

/**
 * Shows the progress of an upload of a post on its progress bar.
 */
public final class ProgressUpdater implements Runnable {
    public final CreatePostFragment fragment;
    public final ProgressBar progressBar;
    public final int progress;
    public final int total;

    public ProgressUpdater(CreatePostFragment fragment, ProgressBar progressBar, int progress, int total) {
        this.fragment = fragment;
        this.progressBar = progressBar;
        this.progress = progress;
        this.total = total;
    }

    @Override
    public void run() {
        // The maximum is set first so the new progress is not clamped by an older, smaller
        // maximum.
        progressBar.setMax(total);
        progressBar.setProgress(progress);
    }
}
