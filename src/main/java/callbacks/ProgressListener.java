/*
 * Turns byte counts into a 0–100 bar.
 */
package callbacks;

import android.widget.ProgressBar;

import com.evsanor.pressreader.android.core.net.FileUploader;

import app.payment2.CreatePostFragment;

/**
 * Shows the progress of a picture's upload on the picture's bar in the post editor.
 */
public final class ProgressListener implements FileUploader.Progress {
    public final CreatePostFragment fragment;
    public final ProgressBar progressBar;

    public ProgressListener(CreatePostFragment fragment, ProgressBar progressBar) {
        this.fragment = fragment;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgress(final long sent, final long total) {
        // The update is posted to the bar's view so it runs on the thread that draws the bar.
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setIndeterminate(false);
                progressBar.setMax(100);
                // Multiplying in long before dividing avoids int overflow on large files: 512 of
                // 2048 bytes gives 25. A total of zero or less shows 0 and avoids the division.
                progressBar.setProgress(total <= 0 ? 0 : (int) (sent * 100 / total));
            }
        });
    }
}
