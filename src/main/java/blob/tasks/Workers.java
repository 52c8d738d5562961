package blob.tasks;

import blob.session5.SessionManager;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * The application's shared background workers: long jobs started from the UI (copying a mix,
 * applying send taps) are submitted to the running engine's executor, the one
 * SessionManager.AssetLoader also hands out.
 */
public final class Workers {
  public static final Workers shared = new Workers();

  private Workers() {
  }

  public ScheduledThreadPoolExecutor getExecutor() {
    return SessionManager.AssetLoader.getExecutor();
  }
}
