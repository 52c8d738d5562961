/*
 * Recognises a two-finger double tap from pointers 0 and 1 and passes it to the stage as a
 * selection. Each pointer's phase is 2 when idle, 1 after the first step and 3 after the second.
 * When both pointers reach 1, the timer's window is started or checked; when both reach 3, the
 * phases reset to 2 and the timer counts a tap. The timer reports back to this object, which
 * forwards the call to the stage.
 */
package blob.gesture;

import blob.screen2.GameStage;
import blob.ui.ItemSelectListener;

public final class ClickCounter implements ItemSelectListener<Object> {
   private int phaseA = 2;
   private int phaseB = 2;
   private final ItemSelectListener<Object> delegate;
   private final LongPressTimer timer = new LongPressTimer(this);

   public ClickCounter(GameStage screen) {
      this.delegate = screen;
   }

   public final boolean onFirstStep(int pointer) {
      // Pointers other than 0 and 1 are ignored, and this step always returns false.
      if (!this.setPhase(pointer, 1)) {
         return false;
      } else {
         if (this.phaseA == 1 && this.phaseB == 1) {
            // Only the timer's side effect matters: if no window is open, or it has expired, a new
            // 500 ms window starts and the armed flag is cleared.
            this.timer.isDoubleTap();
         }

         return false;
      }
   }

   public final boolean onSecondStep(int pointer) {
      if (!this.setPhase(pointer, 3)) {
         return false;
      } else {
         if (this.phaseA == 3 && this.phaseB == 3) {
            this.phaseB = 2;
            this.phaseA = 2;
            // The first completed tap only arms the timer. A second one, after both pointers went
            // down again inside the window, fires onSelect and returns true.
            return this.timer.tap();
         } else {
            return false;
         }
      }
   }

   @Override
   public final void onSelect(int index, Object item) {
      this.delegate.onSelect(index, item);
   }

   private boolean setPhase(int pointer, int phase) {
      if (pointer == 0) {
         this.phaseA = phase;
         return true;
      } else if (pointer == 1) {
         this.phaseB = phase;
         return true;
      } else {
         return false;
      }
   }

   public final void reset() {
      this.phaseB = 2;
      this.phaseA = 2;
      this.timer.clear();
   }
}
