/*
 * Receives each new slot widget, first to set its state, then to place it.
 */
package blob.processors;

import blob.scene5.Actor;
import blob.plot.view.BaseView;

public interface SlotListener<T extends Actor> {
  void applyBypass(T widget);

  void drawSlot(BaseView view);
}
