/*
 * Edits the compressor settings of a multiband combinator module: a set of global toggles and
 * sliders plus a per-band solo button, while band switching is handled by the Selector base.
 * layoutItems picks the combinator, binds every control to its parameters and passes the bands to
 * the base through setItems. Choosing a band later calls bindItem, which rebinds the solo button
 * to that band. layoutStart and layoutEnd place the controls on either side of the base's own row.
 */
package blob.midside;

import blob.base2.FloatIntConverter2;
import blob.base2.IntMatchBinding;
import blob.effects6.DualCombinator;
import blob.effects6.MultiBandCombinator;
import blob.abs.ColumnLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.ui.Metrics;
import blob.mixer37.MixerBase;
import blob.equalizer4.BandState;
import blob.rack2.Module;
import blob.screen2.ScreenManager;
import blob.chart.Selector;
import blob.aec.BarSlider;
import blob.fx4.ParamSlot;
import blob.buttons.ToggleButton;

public final class Compressor extends Selector {
   private final ToggleButton bandActive = new ToggleButton(screenMgr, "Active"), sidechainControl = new ToggleButton(screenMgr, "SBC");
   private final ToggleButton autoRelease = new ToggleButton(screenMgr, "Auto Rel.");
   private final BarSlider threshold = new BarSlider(screenMgr), attack = new BarSlider(screenMgr), release = new BarSlider(screenMgr), 
   knee = new BarSlider(screenMgr), ratio = new BarSlider(screenMgr);
   
   private final ToggleButton slope = new ToggleButton(screenMgr, "48dB/oct");
   private final BarSlider outputGain = new BarSlider(screenMgr), outputPan = new BarSlider(screenMgr);
   
   private final ToggleButton grMeter = new ToggleButton(screenMgr, "GR Meter");
   
   /**
    * Set to mode 1 in the constructor, and rebound to the shown band each time bindItem runs.
    */
   protected final ToggleButton solo = new ToggleButton(screenMgr, "Solo", "solo");
   
   private MultiBandCombinator params;

   public Compressor(ScreenManager ui) {
      super(ui);
      
      solo.setMode(1);
      
      addWidget(bandActive);
      addWidget(sidechainControl);
      addWidget(autoRelease);
      addWidget(threshold);
      addWidget(attack);
      addWidget(release);
      addWidget(knee);
      addWidget(ratio);
      addWidget(slope);
      addWidget(grMeter);
      addWidget(outputGain);
      addWidget(outputPan);
      addWidget(solo);      
   }

   @Override
   public final void layoutItems(Module module, ParamSlot param, int selection, MixerBase mixer) {
      // A dual module holds two combinators: any selection above zero edits combinerB, and zero or
      // a negative selection edits combinerA. Any other module is cast straight to
      // MultiBandCombinator, which throws if it is not one.
      if(module instanceof DualCombinator) {
         if(selection > 0) {
            this.params = ((DualCombinator)module).combinerB;
         }
         else {
            this.params = ((DualCombinator)module).combinerA;
         }
      }
      else {
         this.params = (MultiBandCombinator)module;
      }

      this.grMeter.bindValue(new IntMatchBinding(params.meterMode, 0, 1));
      this.bandActive.bindValue(this.params.active);
      this.threshold.attachSource(this.params.threshold);
      this.attack.attachSource(this.params.attack);
      this.release.attachSource(this.params.release);
      this.autoRelease.bindValue(this.params.autoRelease);
      this.knee.attachSource(this.params.sbc);
      this.sidechainControl.bindValue(this.params.sbcOn);
      this.slope.bindValue(this.params.filter48Db);
      this.ratio.attachSource(new FloatIntConverter2(this.params.ratio));
      this.outputGain.attachSource(this.params.gain);
      this.outputPan.attachSource(this.params.mix);

      // The base's options widget receives the bands, a fresh layout from the combinator and the
      // mixer before setItems hands the same bands to the selector.
      this.options.setBands(this.params.bands, this.params.createLayout(), mixer);

      setItems(this.params.bands);
   }


   private void showBand(MultiBandCombinator.Band band) {
      // dispose is called on the solo button so its binding to the previously shown band is
      // dropped before it is rebound below.
      super.bindItem(band);
      
      /*** Solo button ***/
      this.solo.dispose();
      // The match value is bandIndex + 1, so band 0 corresponds to a bandSolo value of 1 and band
      // 2 to a value of 3.
      this.solo.bindValue(new IntMatchBinding(this.params.bandSolo, band.bandIndex + 1, 0));
   }

   @Override
   public final void layoutStart(HorizontalLayout layout) {
      LinearLayout left = new ColumnLayout(0, Metrics.gap);
      left.addChild(this.bandActive);
      left.addChild(this.grMeter);
      layout.addChild(left.build());

      LinearLayout right1 = new ColumnLayout(0, Metrics.gap);
      right1.addChild(this.threshold);
      right1.addChild(this.ratio);
      layout.addChild(right1.build());

      LinearLayout right2 = new ColumnLayout(0, Metrics.gap);
      right2.addChild(this.attack);
      right2.addChild(this.release);
      layout.addChild(right2.build());

      LinearLayout right3 = new ColumnLayout(0, Metrics.gap);
      right3.addChild(this.slope);
      right3.addChild(this.autoRelease);
      layout.addChild(right3.build());

      LinearLayout right4 = new ColumnLayout(0, Metrics.gap);
      right4.addChild(this.sidechainControl);
      right4.addChild(this.knee);
      layout.addChild(right4.build());

      // Right
      LinearLayout right = new ColumnLayout(0, Metrics.gap);
      right.addChild(this.outputGain);
      right.addChild(this.outputPan);
      layout.addChild(right.build());
   }

   @Override
   public final void layoutEnd(HorizontalLayout layout) {
      layout.addChild(this.onToggle);
      layout.addChild(this.ordinalField);
      layout.addChild(this.valueField);
      layout.addChild(this.solo);
   }

   @Override
   public final void bindItem(BandState band) {
      showBand((MultiBandCombinator.Band)band);
   }
}
