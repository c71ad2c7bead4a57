/*
 * Wraps a ThreadPoolExecutor, with a shared static instance sized from the processor count. Work
 * is submitted as NamedRunnable tasks that carry a cancellation flag; remove sets that flag and
 * also takes the task out of the queue if it has not started. NamedThreadFactory creates the
 * threads and names them after the pool.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class AppExecutor {

    public static final int CORE_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * With 4 processors the shared pool gets 9 core threads and at most 17 threads.
     */
    public static AppExecutor INSTANCE = new AppExecutor("PRCommon", CORE_COUNT * 2 + 1, CORE_COUNT * 4 + 1);
    public final String name;
    public ThreadPoolExecutor executor;

    public AppExecutor(String name, ThreadPoolExecutor executor) {
        this.name = name;
        this.executor = executor;
    }

    public AppExecutor(String name, int poolSize, int maxPoolSize) {
        this.name = name;
        executor = new CancellableExecutor(this, poolSize, maxPoolSize, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(128), new NamedThreadFactory(name));
    }

    public void shutdown() {
        executor.shutdown();
    }

    /**
     * A rejected task is dropped after its stack trace is printed; the caller sees no exception.
     */
    public void execute(NamedRunnable runnable) {
        try {
            executor.execute(runnable);
        } catch (RejectedExecutionException tr) {
            tr.printStackTrace();
        }
    }

    /**
     * A task that has already started is not removed from anything, but it can still see the flag
     * through isCancelled.
     */
    public void remove(NamedRunnable runnable) {
        if (runnable != null) {
            runnable.cancel();
            executor.remove(runnable);
        }
    }

    public static class NamedThreadFactory implements ThreadFactory {
        public final AtomicInteger counter = new AtomicInteger(1);
        public final String prefix;

        public NamedThreadFactory(String name) {
            prefix = Intrinsics.stringPlus(name, "-thread-");
        }

        @Override
        public Thread newThread(Runnable r) {
            // Threads are numbered from 1 per factory, so a pool named X gets X-thread-1,
            // X-thread-2 and so on. Each thread is forced to non-daemon with priority 5, whatever
            // the creating thread had.
            Thread thread = new Thread(r, prefix + counter.getAndIncrement());
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            if (thread.getPriority() != 5) {
                thread.setPriority(5);
            }
            return thread;
        }
    }

    public static abstract class NamedRunnable implements Runnable {

        public final AtomicBoolean cancelled = new AtomicBoolean();

        // the name is not kept
        public NamedRunnable(String name) {
        }

        public void cancel() {
            cancelled.set(true);
        }

        public boolean isCancelled() {
            return cancelled.get();
        }

    }
}
