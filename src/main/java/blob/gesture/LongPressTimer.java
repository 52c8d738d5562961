package blob.gesture;

import blob.ui.ItemSelectListener;

/**
 * Detects a second start within 500 ms of the first and then calls back on the matching tap.
 * isDoubleTap opens or checks the window, tap arms on its first call and fires on the next, and
 * clear returns everything to idle.
 */
public final class LongPressTimer {
   private long startTime = 0L;
   private boolean armed = false;
   private final ItemSelectListener<Object> callback;

   public LongPressTimer(ItemSelectListener<Object> callback) {
      this.callback = callback;
   }

   // true while still inside the 500 ms window of the previous start
   public final boolean isDoubleTap() {
      // A start at 1000 ms followed by one at 1300 ms is inside the window; one at 1600 ms is not,
      // so it becomes the new start time.
      if (this.startTime != 0L && System.currentTimeMillis() - this.startTime <= 500L) {
         return true;
      } else {
         this.armed = false;
         this.startTime = System.currentTimeMillis();
         return false;
      }
   }

   public final boolean tap() {
      if (!this.armed) {
         this.armed = true;
         return false;
      } else if (this.startTime != 0L) {
         this.clear();
         this.callback.onSelect(0, this);
         return true;
      } else {
         return false;
      }
   }

   public final void clear() {
      this.armed = false;
      this.startTime = 0L;
   }
}
