/*
 * Turns drags on a hit area into value changes and a quick second tap into a selection. begin
 * records the start point and the hit area's larger side. hitTest converts each move into a change
 * scaled by that side, and once the change reaches the threshold it cancels the press and reports
 * it. release either completes a double tap or falls back to the normal release.
 */
package blob.gesture;

import blob.aec.ValueWidget;
import blob.scene5.Actor;
import blob.ui.ClickListener;
import blob.ui.FloatListener;
import blob.ui.ItemSelectListener;

public final class DragHandler extends TouchButton {
   private final FloatListener listener;
   private final LongPressTimer doubleTapTimer;
   private float lastX;
   private float lastY;
   /**
    * While scale is 0 every change computes to 0, which never reaches the threshold, so no drag is
    * reported until scale is set.
    */
   public float scale = 0.0F;
   public float threshold = 0.01F;
   public boolean locked = false;
   private float range;

   public DragHandler(Actor hitArea, ClickListener clickListener, ItemSelectListener selectListener, ValueWidget valueWidget, FloatListener listener) {
      super(hitArea, clickListener, valueWidget);
      this.listener = listener;
      this.doubleTapTimer = new LongPressTimer(selectListener);
   }

   @Override
   public final void cancel() {
      super.cancel();
      this.doubleTapTimer.clear();
   }

   public final boolean begin(float x, float y, int mode) {
      this.lastY = y;
      this.lastX = x;
      this.range = Math.max(this.hitArea.boundsHeight, this.hitArea.boundsWidth);
      // A begin inside 500 ms of the previous one does not press the button again, which leaves it
      // free to become the second tap.
      if (!this.doubleTapTimer.isDoubleTap()) {
         super.setMode(mode);
      }

      return true;
   }

   @Override
   public final boolean hitTest(float x, float y) {
      // While locked, moves are accepted but produce no change.
      if (this.locked) {
         return true;
      } else {
         float delta;
         // The change grows when y falls or x rises. With range 200, scale 1 and a move of +4 in
         // x, the change is 4 / 200 = 0.02, which passes the 0.01 threshold.
         if (Math.abs(delta = ((this.lastY - y) / this.range - (this.lastX - x) / this.range) * this.scale) >= this.threshold) {
            super.cancel();
            this.doubleTapTimer.clear();
            // Moving the reference point makes each reported change relative to the last report,
            // not to the start of the drag.
            this.lastY = y;
            this.lastX = x;
            this.listener.onValueChanged(delta);
         }

         return true;
      }
   }

   @Override
   public final void release() {
      this.touchBuffer.cancel();
      // The first release only arms the timer; a release that completes a double tap fires the
      // select listener and skips the normal release.
      if (!this.doubleTapTimer.tap()) {
         super.release();
      }
   }
}
