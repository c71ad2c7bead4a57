package app.core;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A queue of tasks run on its own threads in the order they were queued; with one thread (pool
 * size 1, as its callers build it) the tasks run strictly one after another.
 */
public class SerialTaskQueue {
    public final String name;
    public final ThreadPoolExecutor executor;

    public SerialTaskQueue(String name, int poolSize, int maxPoolSize) {
        this.name = name;
        // The queue is unbounded, so threads beyond poolSize are never started and maxPoolSize
        // only bounds a later setCorePoolSize.
        executor = new ThreadPoolExecutor(poolSize, maxPoolSize, 1L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new AppExecutor.NamedThreadFactory(name));
    }

    /**
     * Queues the task; after shutdown the task is dropped and the rejection printed.
     */
    public void execute(Task task) {
        try {
            // A rejection only comes after shutdown, since the unbounded queue never fills.
            executor.execute(task);
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
        }
    }

    public void shutdown() {
        // Tasks already queued still run; only new ones are refused.
        executor.shutdown();
    }

    /**
     * A task of the queue, named by its tag for logs.
     */
    public abstract static class Task implements Runnable {
        public final String tag;

        public Task(String tag) {
            this.tag = tag;
        }

        @Override
        public String toString() {
            // The executor's rejection message prints the task through toString, so that message
            // names the task by its tag.
            return tag;
        }
    }
}
