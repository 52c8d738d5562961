/*
 * Runs a task at most once per five seconds; elapsed time is cut to whole seconds, so 4.9 s is not
 * yet due.
 */
package blob.log;

import java.util.concurrent.TimeUnit;

public final class Throttle {

  private final long interval;
  private long lastRun;

  public Throttle() {
    interval = 5;
  }

  public final void runIfDue(Runnable r) {
    long n = System.nanoTime();
    if (TimeUnit.NANOSECONDS.toSeconds(n - lastRun) >= interval) {
      lastRun = n;
      r.run();
    }
  }
}
