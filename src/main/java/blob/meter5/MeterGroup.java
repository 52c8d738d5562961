/*
 * A panel that groups a track's meters. It holds two PeakMeters for the pre-send and post-send
 * levels, one RangeMeter on the linear scale and one on the log scale, and a LabelMeter tied to
 * the left meter. setTrack points each meter at the track's sources and hides a range meter when
 * the track has no dynamics or gate effect. onBoundsChanged builds a fresh layout tree on every
 * call and lays it over the panel's bounds.
 */
package blob.meter5;

import blob.abs.DockLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.LinearLayout2;
import blob.abs.PaddedNode;
import blob.mixer37.MixerBase;
import blob.effect7.BaseEffect;
import blob.ek.ChartScales;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.ui.Metrics;
import blob.ui.tabs.Spacer;
import blob.widget3.ActorPanel;
import blob.widget3.AssetRefs;

public final class MeterGroup extends ActorPanel {
   private final LabelMeter labelMeter;
   private final PeakMeter leftMeter;
   private final PeakMeter rightMeter;
   private final RangeMeter linearRange;
   private final RangeMeter logRange;

   public MeterGroup(ScreenManager c) {
      super(c);
      // Both peak meters read their scale from the console mixer taken from the asset references.
      MixerBase<?> mixer = (new AssetRefs(c)).sounds.console;
      this.leftMeter = new PeakMeter(c, mixer);
      this.addChild(this.leftMeter);
      this.rightMeter = new PeakMeter(c, mixer);
      this.addChild(this.rightMeter);
      this.linearRange = new RangeMeter(c, ChartScales.linearSpec);
      this.addChild(this.linearRange);
      this.logRange = new RangeMeter(c, ChartScales.logSpec);
      this.addChild(this.logRange);
      this.labelMeter = new LabelMeter(c, this.leftMeter);
      this.addChild(this.labelMeter);
   }

   public final void setTrack(Track track) {
      // Layout is redone further down only if the right meter's visibility changes, because the
      // layout leaves out a hidden right meter.
      boolean originalRight = this.rightMeter.isVisible();
      this.leftMeter.setSource(track.getPreSends());
      this.rightMeter.setSource(track.getPostSends());
      BaseEffect dyn;
      if((dyn = track.getDynamics()) != null) {
         // The dynamics effect's inputs drive the linear range meter.
         this.linearRange.onSelected(dyn.inputs);
      } else {
         this.linearRange.setVisible(false);
      }

      if((dyn = track.getGate()) != null) {
         // The gate effect's inputs drive the log range meter.
         this.logRange.onSelected(dyn.inputs);
      } else {
         this.logRange.setVisible(false);
      }

      if(this.rightMeter.isVisible() != originalRight) {
         this.onBoundsChanged();
      }

   }

   @Override
   public final void onBoundsChanged() {
      // Label docked on the left; everything else fills the center.
      DockLayout dock = new DockLayout(Metrics.unit);
      dock.setLeft(this.labelMeter);
      LinearLayout stereo = new HorizontalLayout(2, Metrics.unit);
      stereo.addChild(this.leftMeter);
      if(this.rightMeter.isVisible()) {
         stereo.addChild(this.rightMeter);
      }

      LinearLayout2 meters = new LinearLayout2(1);
      meters.addWeightedChild(stereo.build(), 1.0F);
      // One spacer instance is added at several places with different weights.
      Spacer spacer = new Spacer(this.screenMgr);
      LinearLayout2 ranges = new LinearLayout2(2);
      // Range row weights are log 0.22, gap 0.1, linear 0.22 and a trailing 0.5 of empty space.
      ranges.addWeightedChild(this.logRange, 0.22F);
      ranges.addWeightedChild(spacer, 0.1F);
      ranges.addWeightedChild(this.linearRange, 0.22F);
      ranges.addWeightedChild(spacer, 0.5F);
      // The column gives the stereo meters weight 1.0, a 0.1 gap and the range row 0.3.
      meters.addWeightedChild(spacer, 0.1F);
      meters.addWeightedChild(ranges.build(), 0.3F);
      dock.center = meters.build();
      PaddedNode padded = new PaddedNode(dock.build());
      // The whole tree is inset by three gaps on each side.
      padded.padding = Metrics.gap * 3.0F;
      padded.build().layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
   }
}
