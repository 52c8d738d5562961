/*
 * Base for panels tied to one routing Snapshot that also react to checked and visibility changes.
 * Subclasses reload themselves from the snapshot in refresh.
 */
package blob.signal;

import blob.routing17.Snapshot;
import blob.screen2.ScreenManager;
import blob.ui.CheckedListener;
import blob.ui.VisibilityListener;
import blob.widget3.ActorPanel;

public abstract class SignalBlock extends ActorPanel implements CheckedListener, VisibilityListener {
   protected final Snapshot signal;

   public SignalBlock(ScreenManager context, Snapshot signal) {
      super(context);
      this.signal = signal;
   }

   public abstract void refresh();
}
