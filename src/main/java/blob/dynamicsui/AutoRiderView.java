/*
 * Shows an Auto Rider control block for an expander effect: a title label, a button, six bar
 * sliders in two rows of three, and a reduction slider to their right. When the section is bound,
 * bindItem casts the effect to Expander. The nested panel then points each control at one of the
 * expander's parameters, and the ModuleSection base updates its own state for the expander and
 * track. The nested panel keeps its controls for its whole life, but it builds new layout objects
 * on every bounds change.
 */
package blob.dynamicsui;

import blob.aec.BarSlider;
import blob.anim.Button;
import blob.dynamics6.Expander;
import blob.effect7.BaseEffect;
import blob.widget2.Label;
import blob.abs.AlignedLayout;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.mixer37.MixerBase;
import blob.mixer34.DataModelNode;
import blob.widget3.ActorPanel;
import blob.screen2.ScreenManager;
import blob.sections2.ModuleSection;
import blob.slider.DecibelSlider;
import blob.track.Track;
import blob.ui.Metrics;

public final class AutoRiderView extends ModuleSection<AutoRiderView.AutoRiderControls> {
   public AutoRiderView(ScreenManager screens) {
      super(screens, new AutoRiderControls(screens));
   }

   private void applyRider(BaseEffect effect, Track track) {
      // Throws ClassCastException if the section is bound to any effect that is not an Expander.
      Expander expander = (Expander)effect;
      // The controls are rebound before the base class's updateState runs with the same expander
      // and track.
      this.moduleCore.applyValues(expander);
      super.updateState(expander, track);
   }

   @Override
   public final void bindItem(BaseEffect node, Track track, MixerBase mixer) {
      this.applyRider(node, track);
   }

   /**
    * Every control is a final field created with the panel, so binding another expander only swaps
    * their sources and never recreates widgets.
    */
   static final class AutoRiderControls extends ActorPanel {
      private final Label label = new Label(screenMgr, "Auto Rider");
      private final BarSlider thresholdBar = new BarSlider(screenMgr);
      private final BarSlider targetBar = new BarSlider(screenMgr);
      private final BarSlider speedBar = new BarSlider(screenMgr);
      private final BarSlider toneBar = new BarSlider(screenMgr);
      private final BarSlider holdBar = new BarSlider(screenMgr);
      private final BarSlider rangeBar = new BarSlider(screenMgr);
      private final DecibelSlider reduction = new DecibelSlider(screenMgr, "Reduction");
      private final Button button = new Button(screenMgr);

      AutoRiderControls(ScreenManager screens) {
         super(screens);
         this.reduction.wrapped.setVisible(true);
         // Children are registered once here; onBoundsChanged only arranges these same instances
         // into layouts.
         this.addChild(this.button);
         this.addChild(this.label);
         this.addChild(this.thresholdBar);
         this.addChild(this.targetBar);
         this.addChild(this.speedBar);
         this.addChild(this.toneBar);
         this.addChild(this.holdBar);
         this.addChild(this.rangeBar);
         this.addChild(this.reduction);
      }

      public final void applyValues(Expander expander) {
         this.thresholdBar.attachSource(expander.getPan());
         this.targetBar.attachSource(expander.target);
         this.speedBar.attachSource(expander.speed);
         this.toneBar.attachSource(expander.getTone());
         this.holdBar.attachSource(expander.hold);
         this.rangeBar.attachSource(expander.range);
         // The reduction slider receives the expander's inputs through onSelected, not through
         // attachSource like the six bars.
         this.reduction.onSelected(expander.inputs);
      }

      @Override
      public final void onBoundsChanged() {
         // Nesting: two horizontal rows of three bars are stacked in a column with four spacing
         // units between items. That column and the reduction slider then sit side by side with
         // two units between them. The HeaderFooterLayout frames the result with the label and the
         // button.
         LinearLayout columns = new ColumnLayout(0, Metrics.spacing * 4.0F);
         LinearLayout row1;
         (row1 = new HorizontalLayout(0, Metrics.spacing * 4.0F)).addChild(this.thresholdBar);
         row1.addChild(this.targetBar);
         row1.addChild(this.speedBar);
         columns.addChild(row1.build());
         LinearLayout row2;
         (row2 = new HorizontalLayout(0, Metrics.spacing * 4.0F)).addChild(this.toneBar);
         row2.addChild(this.holdBar);
         row2.addChild(this.rangeBar);
         columns.addChild(row2.build());
         LinearLayout content = new HorizontalLayout(0, Metrics.spacing * 2.0F);
         // The preferred height is set to two row heights on each layout pass, before the slider
         // is added to the content row.
         this.reduction.setPreferredHeight(Metrics.rowHeight * 2.0F);
         content.addChild(columns.build());
         content.addChild(this.reduction);
         HeaderFooterLayout frame = new HeaderFooterLayout(this.label, this.button, content.build());
         // The whole tree is fitted to the panel's current origin and size, so every resize
         // recomputes all positions from scratch.
         new AlignedLayout(frame.build()).layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
      }
   }
}
