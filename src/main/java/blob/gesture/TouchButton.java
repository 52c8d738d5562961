/*
 * Adds a hit area and a mode to a press button. A plain press sets mode 0, and setMode presses
 * with a chosen mode. When the click fires, mode 1 sends a long click with id 0 to the long-click
 * listener instead of the normal click. hitTest drops the pressed state as soon as a point leaves
 * the hit area.
 */
package blob.gesture;

import blob.scene5.Actor;
import blob.timeout.PeriodicTask;
import blob.press.PressButton;
import blob.press.PressTimer;
import blob.ui.ClickListener;
import blob.ui.LongClickListener;

public class TouchButton extends PressButton {
   protected final Actor hitArea;
   int mode = 0;
   protected final PeriodicTask touchBuffer = new PressTimer(660, (byte)0);

   public TouchButton(Actor hitArea, ClickListener clickListener, LongClickListener longClickListener) {
      super(clickListener, longClickListener);
      this.hitArea = hitArea;
   }

   @Override
   public final void press() {
      this.mode = 0;
      super.press();
   }

   public final void setMode(int mode) {
      this.mode = mode;
      super.press();
   }

   public boolean hitTest(float x, float y) {
      // Leaving the hit area drops the pressed state, so the press no longer counts as being held.
      if (!this.hitArea.containsLocal(x, y)) {
         this.pressed = false;
         return false;
      } else {
         return true;
      }
   }

   @Override
   public final void fireClick() {
      // mode 1 reports a long click instead of a normal click
      if (this.mode == 1) {
         // With no long-click listener, a mode-1 click does nothing.
         if (this.longClickListener != null) {
            this.longClickListener.onLongClick(0);
         }

      } else {
         super.fireClick();
      }
   }
}
