/*
 * Tracks the first state sync after connecting. startWork snapshots every handler model that has a
 * non-null value, then asks the socket for state. Each received model is removed from the pending
 * set and reported as a percentage; when the set empties, the work finishes. If the timeout passed
 * to the base class elapses first, the work fails and reports how many models are still pending.
 */
package blob.remote4;

import blob.consolesync.ConsoleSession;
import blob.model3.Model;
import blob.paths.EventRouter;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public final class PendingTracker extends ConsoleSession {
  private final MixerSocket owner;
  private final EventRouter target;
  public Set<Model<?>> pending;
  private int expected;
  private int received;

  public PendingTracker(final MixerSocket client, final EventRouter target) {
    super(5000);
    this.owner = client;
    this.target = target;
  }

  /**
   * Initializes data structures.
   */

  @Override
  public final void startWork() {
    pending = new HashSet<>();

    Collection<Model<?>> items = target.getHandlers().values();
    for (Model<?> item : items) {
      // Models without a value are never awaited.
      if (item.getValue() == null) {continue;}
      pending.add(item);
    }
    expected = pending.size();

    owner.requestState();
  }

  @Override
  public final void notifyWaiters() {}


  /** Marks a model as received and updates the progress. */
  public final void markReceived(final Model<?> model) {
    // received grows on every call, including models that are repeated or were never pending.
    ++received;
    pending.remove(model);
    if (pending.isEmpty()) {
      finish();
      return;
    }

    // This only runs while pending is non-empty, so expected is at least 1. For example, expected
    // 4 with received 3 gives 75.
    int progress = 100 * received / expected;
    if (setProgress(progress)) {
      // Progress is flushed only when setProgress reports true.
      flush();
    }
  }

  @Override
  public final void timeout() {
    fail("Remote did not reply, " + pending.size() + " pending");
  }
}
