/*
 * Creates PeriodicTask timers that always run on the executor from
 * SessionManager.AssetLoader.getExecutor(). The byte overload ignores its argument and always
 * passes zero.
 */
package blob.press;

import blob.timeout.PeriodicTask;

public final class PressTimer extends PeriodicTask {
  public PressTimer() {
    super(blob.session5.SessionManager.AssetLoader.getExecutor());
  }

  public PressTimer(int initialDelay) {
    super(blob.session5.SessionManager.AssetLoader.getExecutor(),initialDelay);
  }

  public PressTimer(int initialDelay,int period) {
    super(blob.session5.SessionManager.AssetLoader.getExecutor(),initialDelay,period);
  }

  public PressTimer(int initialDelay,byte unused) {
    super(blob.session5.SessionManager.AssetLoader.getExecutor(),initialDelay,(byte)0);
  }
}
