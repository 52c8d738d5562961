/*
 * An actor that shows or hides a list of child actors by comparing one value to a threshold per
 * child. Slots are added in order, and setThresholds assigns thresholds by index. Each draw reads
 * the source's value and converts it to dB when the source carries a converter. It then sets each
 * child visible when the comparison holds (greater-or-equal by default, or less-or-equal or equal
 * once chosen) and draws every child. Layout is handed to layoutItem, which must be assigned
 * before bounds change. markDirty hides every slot's child.
 */
package blob.meter5;

import blob.element.LayoutItem;
import blob.annotation.MethodMarker;
import blob.annotation.MethodOrParamMarker;
import blob.scene5.Actor;
import blob.renderer.BatchRenderer;
import blob.binding3.FloatProperty;
import blob.ek.DbConverter;
import blob.screen2.ScreenManager;

import java.util.ArrayList;
import java.util.List;

public class ThresholdPanel extends Actor {
   /**
    * Slot order is the order of addSlot calls and matches the indexes of setThresholds.
    */
   private final List<ThresholdPanel.Slot> slots = new ArrayList(0);
   public LayoutItem layoutItem;
   public FloatProperty source;
   /**
    * Default rule: a child shows when the value is at least its threshold.
    */
   private ThresholdPanel.Comparison comparison = new ThresholdPanel.GreaterEqual((byte)0);

   public ThresholdPanel(ScreenManager c) {
      super(c);
   }

   @MethodMarker
   public final void addSlot(Actor child) {
      // A new slot's threshold starts at 0 until setThresholds runs.
      this.slots.add(new ThresholdPanel.Slot(child, (byte)0));
   }

   @MethodOrParamMarker
   public final void setLessEqual() {
      this.comparison = new ThresholdPanel.LessEqual((byte)0);
   }

   public final void setEqual() {
      this.comparison = new ThresholdPanel.Equal((byte)0);
   }

   public final void setThresholds(float[] thresholds) {
      // An array whose length differs from the slot count changes nothing; e.g. 3 slots and 2
      // thresholds leave every threshold as it was.
      if(thresholds.length == this.slots.size()) {
         for(int i = 0; i < thresholds.length; ++i) {
            this.slots.get(i).threshold = thresholds[i];
         }

      }
   }

   /**
    * Hides every slot's child, so nothing lit by an earlier binding stays shown until the next
    * draw works the slots out again from the current source and thresholds.
    */
   public final void markDirty() {
      int size = this.slots.size();

      for(int i = 0; i < size; ++i) {
         this.slots.get(i).child.setVisible(false);
      }
   }

   @Override
   public final void dispose() {
      // Without a source, draws stop updating visibility, and children keep their last state.
      this.source = null;
   }

   @Override
   public void onBoundsChanged() {
      // layoutItem must be set before the first bounds change.
      this.layoutItem.layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
   }

   @Override
   public final void draw(BatchRenderer renderer, float delta) {
      // Visibility is worked out before drawing so this frame reflects the current value.
      this.updateSlots();
      int size = this.slots.size();

      for(int i = 0; i < size; ++i) {
         this.slots.get(i).child.draw(renderer, delta);
      }

   }

   @Override
   public final boolean touchDown(float x, float y, int pointer) {
      return false;
   }

   @Override
   public final void touchDragged(float x, float y) {
   }

   @Override
   public final void touchUp(float x, float y, int pointer) {
   }

   private void updateSlots() {
      // No source: visibility stays as last set, hidden after markDirty.
      if(this.source == null) {
         return;
      }

      float value = this.source.getValue();
      DbConverter converter = this.source.source;
      if(converter != null) {
         // The converted dB value is what the thresholds are compared against.
         value = converter.toDb(value);
      }

      int size = this.slots.size();

      for(int i = 0; i < size; ++i) {
         ThresholdPanel.Slot slot = this.slots.get(i);
         // Each slot is tested on its own. With greater-or-equal, thresholds -12, -6 and 0 and a
         // value of -9, only the -12 slot shows; with less-or-equal, the -6 and 0 slots show.
         boolean visible = this.comparison.compare(value, slot.threshold);
         slot.child.setVisible(visible);
      }

   }

   interface Comparison {
      boolean compare(float value, float threshold);
   }

   static final class GreaterEqual implements ThresholdPanel.Comparison {
      private GreaterEqual() {
      }

      @Override
      public final boolean compare(float value, float threshold) {
         if(value >= threshold) {
            return true;
         }

         return false;
      }

      GreaterEqual(byte unused) {
         this();
      }
   }

   static final class LessEqual implements ThresholdPanel.Comparison {
      private LessEqual() {
      }

      @Override
      public final boolean compare(float value, float threshold) {
         if(value <= threshold) {
            return true;
         }

         return false;
      }

      LessEqual(byte unused) {
         this();
      }
   }

   static final class Equal implements ThresholdPanel.Comparison {
      private Equal() {
      }

      @Override
      public final boolean compare(float value, float threshold) {
         // Exact float equality; NaN never matches, and 0 equals -0.
         if(value == threshold) {
            return true;
         }

         return false;
      }

      Equal(byte unused) {
         this();
      }
   }

   static final class Slot {
      public final Actor child;
      /**
       * Set only through setThresholds.
       */
      public float threshold;

      private Slot(Actor child) {
         this.child = child;
      }

      /**
       * The byte argument is ignored.
       */
      Slot(Actor child, byte unused) {
         this(child);
      }
   }
}
