/*
 * Shows another effect panel as a background image with three single-LED groups, two WingBdxPanel
 * controls, three narrow arc knobs, and two LED rows of 19 and 12 lights placed over it. LED
 * widgets are never added to this panel directly. Each one goes into a ThresholdPanel through
 * addSlot, and createScene later wraps those same LEDs in a horizontal row that becomes the
 * group's layoutItem. Each LED appears once in the constructor's addSlot calls and once in the
 * matching createScene row, in the same order. onBoundsChanged rebuilds the whole scene and lays
 * it out over the current bounds.
 */
package blob.wing;

import blob.abs.HorizontalLayout;
import blob.abs.OverlayLayout;
import blob.abs.PaddedNode;
import blob.image.Widget;
import blob.element.LayoutItem;
import blob.meter5.ThresholdPanel;
import blob.ui.Metrics;
import blob.screen2.ScreenManager;
import blob.widget3.ClippedGroup;
import blob.view.ContextHook;

public final class WingBdx560Panel extends ClippedGroup {
   public final Widget fxImage;
   /**
    * slotA, slotB and slotC are each a ThresholdPanel that holds exactly one LED widget, the
    * matching slot...Led field.
    */
   public final ThresholdPanel slotA;
   public final Widget slotALed;
   public final ThresholdPanel slotB;
   public final Widget slotBLed;
   public final ThresholdPanel slotC;
   public final Widget slotCLed;
   public final WingBdxPanel knobX1;
   public final WingBdxPanel knobX2;
   public final WingKnobNarrow sliderA;
   public final WingKnobNarrow sliderB;
   public final WingKnobNarrow sliderC;
   /**
    * ledGroupA holds the nineteen ledRowA widgets as slots, in numeric order.
    */
   public final ThresholdPanel ledGroupA;
   public final Widget ledRowA1;
   public final Widget ledRowA2;
   public final Widget ledRowA3;
   public final Widget ledRowA4;
   public final Widget ledRowA5;
   public final Widget ledRowA6;
   public final Widget ledRowA7;
   public final Widget ledRowA8;
   public final Widget ledRowA9;
   public final Widget ledRowA10;
   public final Widget ledRowA11;
   public final Widget ledRowA12;
   public final Widget ledRowA13;
   public final Widget ledRowA14;
   public final Widget ledRowA15;
   public final Widget ledRowA16;
   public final Widget ledRowA17;
   public final Widget ledRowA18;
   public final Widget ledRowA19;
   /**
    * ledGroupB holds the twelve ledRowB widgets as slots, and it is the only group on which
    * setLessEqual is called.
    */
   public final ThresholdPanel ledGroupB;
   public final Widget ledRowB1;
   public final Widget ledRowB2;
   public final Widget ledRowB3;
   public final Widget ledRowB4;
   public final Widget ledRowB5;
   public final Widget ledRowB6;
   public final Widget ledRowB7;
   public final Widget ledRowB8;
   public final Widget ledRowB9;
   public final Widget ledRowB10;
   public final Widget ledRowB11;
   public final Widget ledRowB12;

   /**
    * Each group is added as a child before its LEDs are created. The LEDs are registered on the
    * group with addSlot, not added to this panel with addChild.
    */
   public WingBdx560Panel(ScreenManager symbols) {
      super(symbols);
      // constructed for its side effects only
      new ContextHook(symbols);
      this.fxImage = new Widget(symbols);
      this.fxImage.setLookup("wing_fx_bdx560");
      this.fxImage.maxWidth = 1000.0F * Metrics.density;
      this.addChild(this.fxImage);
      this.slotA = new ThresholdPanel(symbols);
      this.addChild(this.slotA);
      this.slotALed = new Widget(symbols);
      // Of the three single LEDs, slotB uses the same base-scale value as ledRowA1–A12 and knobX2.
      // slotC uses the value shared by ledRowA13–A19, all of ledGroupB and knobX1. slotA's value
      // appears nowhere else in this class.
      this.slotALed.setBaseScale(-4.2866305E37F);
      this.slotALed.setLookup("led_base");
      this.slotA.addSlot(this.slotALed);
      this.slotB = new ThresholdPanel(symbols);
      this.addChild(this.slotB);
      this.slotBLed = new Widget(symbols);
      this.slotBLed.setBaseScale(-4.28676E37F);
      this.slotBLed.setLookup("led_base");
      this.slotB.addSlot(this.slotBLed);
      this.slotC = new ThresholdPanel(symbols);
      this.addChild(this.slotC);
      this.slotCLed = new Widget(symbols);
      this.slotCLed.setBaseScale(-4.253659E37F);
      this.slotCLed.setLookup("led_base");
      this.slotC.addSlot(this.slotCLed);
      // knobX1 reuses slotC's base-scale value and knobX2 reuses slotB's. Their second floats also
      // differ, 0.07 against 0.05.
      this.knobX1 = new WingBdxPanel(symbols, -4.253659E37F, 0.07F);
      this.addChild(this.knobX1);
      this.knobX2 = new WingBdxPanel(symbols, -4.28676E37F, 0.05F);
      this.addChild(this.knobX2);
      // The three narrow knobs get no settings here: their angle range, anchor and size all come
      // from WingKnobNarrow.
      this.sliderA = new WingKnobNarrow(symbols);
      this.addChild(this.sliderA);
      this.sliderB = new WingKnobNarrow(symbols);
      this.addChild(this.sliderB);
      this.sliderC = new WingKnobNarrow(symbols);
      this.addChild(this.sliderC);
      // No mode is set on ledGroupA, so it keeps whatever mode ThresholdPanel starts with, unlike
      // ledGroupB below.
      this.ledGroupA = new ThresholdPanel(symbols);
      this.addChild(this.ledGroupA);
      // Slots are appended in numeric order, A1 through A19, and createScene adds them to the row
      // in that same order.
      this.ledRowA1 = new Widget(symbols);
      this.ledRowA1.setBaseScale(-4.28676E37F);
      this.ledRowA1.setLookup("led_base");
      this.ledGroupA.addSlot(this.ledRowA1);
      this.ledRowA2 = new Widget(symbols);
      this.ledRowA2.setBaseScale(-4.28676E37F);
      this.ledRowA2.setLookup("led_base");
      this.ledGroupA.addSlot(this.ledRowA2);
      this.ledRowA3 = new Widget(symbols);
      this.ledRowA3.setBaseScale(-4.28676E37F);
      this.ledRowA3.setLookup("led_base");
      this.ledGroupA.addSlot(this.ledRowA3);
      this.ledRowA4 = new Widget(symbols);
      this.ledRowA4.setBaseScale(-4.28676E37F);
      this.ledRowA4.setLookup("led_base");
      this.ledGroupA.addSlot(this.ledRowA4);
      this.ledRowA5 = new Widget(symbols);
      this.ledRowA5.setBaseScale(-4.28676E37F);
      this.ledRowA5.setLookup("led_base");
      this.ledGroupA.addSlot(this.ledRowA5);
      this.ledRowA6 = new Widget(symbols);
      this.ledRowA6.setBaseScale(-4.28676E37F);
      this.ledRowA6.setLookup("led_base");
      this.ledGroupA.addSlot(this.ledRowA6);
      this.ledRowA7 = new Widget(symbols);
      this.ledRowA7.setBaseScale(-4.28676E37F);
      this.ledRowA7.setLookup("led_base");
      this.ledGroupA.addSlot(this.ledRowA7);
      this.ledRowA8 = new Widget(symbols);
      this.ledRowA8.setBaseScale(-4.28676E37F);
      this.ledRowA8.setLookup("led_base");
      this.ledGroupA.addSlot(this.ledRowA8);
      this.ledRowA9 = new Widget(symbols);
      this.ledRowA9.setBaseScale(-4.28676E37F);
      this.ledRowA9.setLookup("led_base");
      this.ledGroupA.addSlot(this.ledRowA9);
      this.ledRowA10 = new Widget(symbols);
      this.ledRowA10.setBaseScale(-4.28676E37F);
      this.ledRowA10.setLookup("led_base");
      this.ledGroupA.addSlot(this.ledRowA10);
      this.ledRowA11 = new Widget(symbols);
      this.ledRowA11.setBaseScale(-4.28676E37F);
      this.ledRowA11.setLookup("led_base");
      this.ledGroupA.addSlot(this.ledRowA11);
      this.ledRowA12 = new Widget(symbols);
      this.ledRowA12.setBaseScale(-4.28676E37F);
      this.ledRowA12.setLookup("led_base");
      this.ledGroupA.addSlot(this.ledRowA12);
      // From A13 onward the base-scale value switches to the one used by ledGroupB, so this row
      // holds 12 LEDs of one value followed by 7 of the other.
      this.ledRowA13 = new Widget(symbols);
      this.ledRowA13.setBaseScale(-4.253659E37F);
      this.ledRowA13.setLookup("led_base");
      this.ledGroupA.addSlot(this.ledRowA13);
      this.ledRowA14 = new Widget(symbols);
      this.ledRowA14.setBaseScale(-4.253659E37F);
      this.ledRowA14.setLookup("led_base");
      this.ledGroupA.addSlot(this.ledRowA14);
      this.ledRowA15 = new Widget(symbols);
      this.ledRowA15.setBaseScale(-4.253659E37F);
      this.ledRowA15.setLookup("led_base");
      this.ledGroupA.addSlot(this.ledRowA15);
      this.ledRowA16 = new Widget(symbols);
      this.ledRowA16.setBaseScale(-4.253659E37F);
      this.ledRowA16.setLookup("led_base");
      this.ledGroupA.addSlot(this.ledRowA16);
      this.ledRowA17 = new Widget(symbols);
      this.ledRowA17.setBaseScale(-4.253659E37F);
      this.ledRowA17.setLookup("led_base");
      this.ledGroupA.addSlot(this.ledRowA17);
      this.ledRowA18 = new Widget(symbols);
      this.ledRowA18.setBaseScale(-4.253659E37F);
      this.ledRowA18.setLookup("led_base");
      this.ledGroupA.addSlot(this.ledRowA18);
      this.ledRowA19 = new Widget(symbols);
      this.ledRowA19.setBaseScale(-4.253659E37F);
      this.ledRowA19.setLookup("led_base");
      this.ledGroupA.addSlot(this.ledRowA19);
      this.ledGroupB = new ThresholdPanel(symbols);
      // setLessEqual is applied before any slot is added, and it is the only mode change anywhere
      // in this class.
      this.ledGroupB.setLessEqual();
      this.addChild(this.ledGroupB);
      this.ledRowB1 = new Widget(symbols);
      this.ledRowB1.setBaseScale(-4.253659E37F);
      this.ledRowB1.setLookup("led_base");
      this.ledGroupB.addSlot(this.ledRowB1);
      this.ledRowB2 = new Widget(symbols);
      this.ledRowB2.setBaseScale(-4.253659E37F);
      this.ledRowB2.setLookup("led_base");
      this.ledGroupB.addSlot(this.ledRowB2);
      this.ledRowB3 = new Widget(symbols);
      this.ledRowB3.setBaseScale(-4.253659E37F);
      this.ledRowB3.setLookup("led_base");
      this.ledGroupB.addSlot(this.ledRowB3);
      this.ledRowB4 = new Widget(symbols);
      this.ledRowB4.setBaseScale(-4.253659E37F);
      this.ledRowB4.setLookup("led_base");
      this.ledGroupB.addSlot(this.ledRowB4);
      this.ledRowB5 = new Widget(symbols);
      this.ledRowB5.setBaseScale(-4.253659E37F);
      this.ledRowB5.setLookup("led_base");
      this.ledGroupB.addSlot(this.ledRowB5);
      this.ledRowB6 = new Widget(symbols);
      this.ledRowB6.setBaseScale(-4.253659E37F);
      this.ledRowB6.setLookup("led_base");
      this.ledGroupB.addSlot(this.ledRowB6);
      this.ledRowB7 = new Widget(symbols);
      this.ledRowB7.setBaseScale(-4.253659E37F);
      this.ledRowB7.setLookup("led_base");
      this.ledGroupB.addSlot(this.ledRowB7);
      this.ledRowB8 = new Widget(symbols);
      this.ledRowB8.setBaseScale(-4.253659E37F);
      this.ledRowB8.setLookup("led_base");
      this.ledGroupB.addSlot(this.ledRowB8);
      this.ledRowB9 = new Widget(symbols);
      this.ledRowB9.setBaseScale(-4.253659E37F);
      this.ledRowB9.setLookup("led_base");
      this.ledGroupB.addSlot(this.ledRowB9);
      this.ledRowB10 = new Widget(symbols);
      this.ledRowB10.setBaseScale(-4.253659E37F);
      this.ledRowB10.setLookup("led_base");
      this.ledGroupB.addSlot(this.ledRowB10);
      this.ledRowB11 = new Widget(symbols);
      this.ledRowB11.setBaseScale(-4.253659E37F);
      this.ledRowB11.setLookup("led_base");
      this.ledGroupB.addSlot(this.ledRowB11);
      this.ledRowB12 = new Widget(symbols);
      this.ledRowB12.setBaseScale(-4.253659E37F);
      this.ledRowB12.setLookup("led_base");
      this.ledGroupB.addSlot(this.ledRowB12);
   }

   @Override
   public final LayoutItem createScene() {
      PaddedNode margin = new PaddedNode();
      margin.setHorizontalMargins(10.0F * Metrics.density);
      OverlayLayout overlay = new OverlayLayout();
      overlay.content = this.fxImage;
      // The second argument, 0 times density, is zero at every density. The first argument 2 and
      // crossSizeMode 1 are repeated unchanged for all five rows.
      HorizontalLayout horizontalRow = new HorizontalLayout(2, 0.0F * Metrics.density);
      horizontalRow.crossSizeMode = 1;
      horizontalRow.addChild(this.slotALed);
      horizontalRow.build();
      // The group receives the row as its layoutItem instead of taking children directly. The row
      // contains exactly the widget that was added to that group with addSlot.
      this.slotA.layoutItem = horizontalRow;
      // The three single LEDs share the second, third and fourth arguments (0.52, 0.022 and 0.06).
      // Their first arguments step by about 0.028: 0.085, 0.113, 0.142.
      overlay.addChild(this.slotA, 0.085F, 0.52F, 0.022F, 0.06F);
      horizontalRow = new HorizontalLayout(2, 0.0F * Metrics.density);
      horizontalRow.crossSizeMode = 1;
      horizontalRow.addChild(this.slotBLed);
      horizontalRow.build();
      this.slotB.layoutItem = horizontalRow;
      overlay.addChild(this.slotB, 0.113F, 0.52F, 0.022F, 0.06F);
      horizontalRow = new HorizontalLayout(2, 0.0F * Metrics.density);
      horizontalRow.crossSizeMode = 1;
      horizontalRow.addChild(this.slotCLed);
      horizontalRow.build();
      this.slotC.layoutItem = horizontalRow;
      overlay.addChild(this.slotC, 0.142F, 0.52F, 0.022F, 0.06F);
      // knobX1 and knobX2 share the first, third and fourth arguments and differ only in the
      // second, 0.07 against 0.642.
      overlay.addChild(this.knobX1, 0.094F, 0.07F, 0.062F, 0.3F);
      overlay.addChild(this.knobX2, 0.094F, 0.642F, 0.062F, 0.3F);
      // The narrow knobs share every argument except the first, which steps by 0.268 and then 0.27
      // (0.23, 0.498, 0.768).
      overlay.addChild(this.sliderA, 0.23F, 0.535F, 0.142F, 0.465F);
      overlay.addChild(this.sliderB, 0.498F, 0.535F, 0.142F, 0.465F);
      overlay.addChild(this.sliderC, 0.768F, 0.535F, 0.142F, 0.465F);
      horizontalRow = new HorizontalLayout(2, 0.0F * Metrics.density);
      horizontalRow.crossSizeMode = 1;
      horizontalRow.addChild(this.ledRowA1);
      horizontalRow.addChild(this.ledRowA2);
      horizontalRow.addChild(this.ledRowA3);
      horizontalRow.addChild(this.ledRowA4);
      horizontalRow.addChild(this.ledRowA5);
      horizontalRow.addChild(this.ledRowA6);
      horizontalRow.addChild(this.ledRowA7);
      horizontalRow.addChild(this.ledRowA8);
      horizontalRow.addChild(this.ledRowA9);
      horizontalRow.addChild(this.ledRowA10);
      horizontalRow.addChild(this.ledRowA11);
      horizontalRow.addChild(this.ledRowA12);
      horizontalRow.addChild(this.ledRowA13);
      horizontalRow.addChild(this.ledRowA14);
      horizontalRow.addChild(this.ledRowA15);
      horizontalRow.addChild(this.ledRowA16);
      horizontalRow.addChild(this.ledRowA17);
      horizontalRow.addChild(this.ledRowA18);
      horizontalRow.addChild(this.ledRowA19);
      // The row is built only after all nineteen LEDs have been added, and is then handed to
      // ledGroupA.
      horizontalRow.build();
      this.ledGroupA.layoutItem = horizontalRow;
      // Dividing the third argument by the LED count gives 0.554 / 19 ≈ 0.0292 here and 0.35 / 12
      // ≈ 0.0292 for ledGroupB, so both rows give each LED about the same share. Changing a row's
      // LED count without scaling this value breaks that match.
      overlay.addChild(this.ledGroupA, 0.322F, 0.08F, 0.554F, 0.05F);
      horizontalRow = new HorizontalLayout(2, 0.0F * Metrics.density);
      horizontalRow.crossSizeMode = 1;
      horizontalRow.addChild(this.ledRowB1);
      horizontalRow.addChild(this.ledRowB2);
      horizontalRow.addChild(this.ledRowB3);
      horizontalRow.addChild(this.ledRowB4);
      horizontalRow.addChild(this.ledRowB5);
      horizontalRow.addChild(this.ledRowB6);
      horizontalRow.addChild(this.ledRowB7);
      horizontalRow.addChild(this.ledRowB8);
      horizontalRow.addChild(this.ledRowB9);
      horizontalRow.addChild(this.ledRowB10);
      horizontalRow.addChild(this.ledRowB11);
      horizontalRow.addChild(this.ledRowB12);
      horizontalRow.build();
      this.ledGroupB.layoutItem = horizontalRow;
      // ledGroupB shares ledGroupA's first argument, 0.322, and its fourth, 0.05, but sits at
      // 0.267 in the second.
      overlay.addChild(this.ledGroupB, 0.322F, 0.267F, 0.35F, 0.05F);
      // The overlay is built only after every entry has been added, and only then is it wrapped in
      // the margin node.
      overlay.build();
      margin.child = overlay;
      margin.build();
      return margin;
   }

   @Override
   public final void onBoundsChanged() {
      // Rebuilding the scene here also reassigns every ThresholdPanel's layoutItem before the new
      // layout is applied to originX, originY, boundsWidth and boundsHeight.
      LayoutItem scene = this.createScene();
      scene.layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
   }
}
