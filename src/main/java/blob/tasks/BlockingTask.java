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
      // The wait is repeated until run has finished, so a spurious wakeup is not reported.
      while (!done) {
        wait();
      }
      if (!done) {
        throw new InterruptedException();
      }
    }
    // Transport, devson and runtime errors are captured by run and rethrown here; no captured error
    // means success.
    if (error instanceof RuntimeException) {
      throw (RuntimeException) error;
    }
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
    } catch (RuntimeException e) {
      // reaches the waiter too, and the bus still sees it
      this.error = e;
      throw e;
    } finally {
      // done is set under the same lock the waiter holds, so the notify cannot be missed between its
      // check and its wait.
      synchronized (this) {
        done = true;
        notifyAll();
      }
    }
  }

  public interface Task {
    void exec() throws TransportException, DevsonException;
  }
}
