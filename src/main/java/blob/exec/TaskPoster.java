package blob.exec;

/**
 * Takes a task to run; the implementation chooses the thread and timing.
 */
public interface TaskPoster {
    void post(Runnable task);
}
