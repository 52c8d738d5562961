package blob.tasks;

import blob.devson.DevsonException;
import blob.transport.TransportException;

public final class BlockingTask implements Runnable {
  private final Task task;
  private volatile boolean done;
  private Exception error;

  public BlockingTask(Task task) {
    this.task = task;
  }

  public final void awaitResult()
      throws TransportException, DevsonException, InterruptedException {
    synchronized (this) {
      // A single wait is done; a wakeup before run has finished is reported as an interruption.
      if (!done) {
        wait();
      }
      if (!done) {
        throw new InterruptedException();
      }
    }
    // Only transport and devson errors are captured by run, so only they can be rethrown here; no
    // error means success.
    if (error instanceof TransportException) {
      throw (TransportException) error;
    }
    if (error instanceof DevsonException) {
      throw (DevsonException) error;
    }
  }

  @Override
  public final void run() {
    try {
      task.exec();
      this.error = null;
    } catch (TransportException | DevsonException e) {
      this.error = e;
    }
    // done is set under the same lock the waiter holds, so the notify cannot be missed between its
    // check and its wait.
    synchronized (this) {
      done = true;
      notifyAll();
    }
  }

  public interface Task {
    void exec() throws TransportException, DevsonException;
  }
}
