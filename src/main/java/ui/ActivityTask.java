package ui;

import com.evsanor.pressreader.android.documents.DocumentReaderActivity;

/**
 * Work that the page reader runs on its main thread; kind 3 shows the page list again after the
 * download moved on.
 */
public final class ActivityTask implements Runnable {
    public final DocumentReaderActivity activity;
    public final int kind;

    public ActivityTask(DocumentReaderActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        // A finishing activity is left alone, so a task arriving after the reader closes does
        // nothing.
        if (!activity.isFinishing()) {
            activity.showPages();
        }
    }
}
