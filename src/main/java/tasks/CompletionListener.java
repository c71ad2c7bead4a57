package tasks;

/**
 * Told when a task has ended; the error is null when it succeeded.
 */
public interface CompletionListener {
    void onComplete(Exception error);
}
