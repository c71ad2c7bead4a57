package startup;

import app.handlers.AppLog;
import io.reactivex.schedulers.Schedulers;
import logging.FileLogSink;

/**
 * Start-up work that can wait until the first screen is up: trims the log file off the main
 * thread.
 */
public final class DeferredInitTask implements Runnable {
    /**
     * One shared instance, since the task holds no state.
     */
    public static final DeferredInitTask INSTANCE = new DeferredInitTask();

    private DeferredInitTask() {
    }

    @Override
    public void run() {
        for (AppLog.Sink sink : AppLog.sinks) {
            if (sink instanceof FileLogSink) {
                // Each file sink is trimmed in its own io task, so run() returns at once.
                Schedulers.io().scheduleDirect(((FileLogSink) sink)::trim);
            }
        }
    }
}
