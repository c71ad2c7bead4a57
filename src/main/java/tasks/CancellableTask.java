package tasks;

import io.reactivex.disposables.Disposable;

/**
 * Work under way that can be called off (TaskRunnable calls it off when posted as a time-out).
 */
public final class CancellableTask {
    public final Disposable work;

    public CancellableTask(Disposable work) {
        this.work = work;
    }

    /**
     * Disposes the work, after which it no longer reports results.
     */
    public void cancel() {
        work.dispose();
    }
}
