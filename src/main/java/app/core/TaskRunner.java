package app.core;

/**
 * Runs background jobs on their own threads, named after the job so that they show up by name
 * in thread dumps and logs.
 */
public final class TaskRunner {

    private TaskRunner() {
    }

    /**
     * Starts the task on a new background thread named after it.
     */
    public static Thread start(NamedRunnable task) {
        Thread thread = new Thread(task, task.name);
        // Lowest priority, so these jobs give way to the main thread.
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
        // Returned so the caller can join or interrupt it.
        return thread;
    }

    /**
     * A job with a name; subclasses implement run().
     */
    public abstract static class NamedRunnable implements Runnable {

        public final String name;

        public NamedRunnable(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
