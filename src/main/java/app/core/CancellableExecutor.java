/*
 * A thread pool that silently drops any NamedRunnable already cancelled when it is handed to
 * execute, while every other command is queued or run as usual.
 */
package app.core;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CancellableExecutor extends ThreadPoolExecutor {
    public CancellableExecutor(AppExecutor appExecutor,
                        int corePoolSize, int maximumPoolSize,
                        long keepAliveTime, TimeUnit unit,
                        BlockingQueue<Runnable> workQueue,
                        ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    @Override
    public void execute(Runnable command) {
        // Cancellation is checked only here, at submission; a task cancelled after entering the
        // queue is still handed to a worker.
        if (!(command instanceof AppExecutor.NamedRunnable)
                || !((AppExecutor.NamedRunnable) command).isCancelled()) {
            super.execute(command);
        }
    }
}
