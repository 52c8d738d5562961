/*
 * Edits a multiband compressor: layoutItems takes a MultiBandComp module, binds the side controls
 * to its module-wide parameters and passes its bands to the inherited band panel. showBand rebinds
 * the attack, release and hold knobs to whichever band is shown. The release and hold knobs are
 * shown or hidden according to the compressor's isAboveThreshold result, which is checked on
 * layout, on each band change and whenever timeMode reports a change. The cached compressor is
 * shared by refreshEnabled and unbind, so layoutItems must run first.
 */
package blob.dynamics.ui;

import blob.equalizer4.BandState;
import blob.model3.DataListener;
import blob.aec.ArcKnob;
import blob.abs.ColumnLayout;
import blob.abs.HorizontalLayout;
import blob.ui.Metrics;
import blob.mixer37.MixerBase;
import blob.rack2.Module;
import blob.modules5.MultiBandComp;
import blob.selectors.SignalBase;
import blob.fx4.ParamSlot;
import blob.spectrum.BandPanel;
import blob.toggles.Toggle;
import blob.screen2.ScreenManager;

public final class CompressorPanel extends BandPanel<BandState> {
   private final ArcKnob attackKnob;
   private final ArcKnob releaseKnob;
   private final ArcKnob holdKnob;
   private final Toggle bypassToggle;
   private final Toggle softKneeToggle;
   private final SignalBase modeSelector;
   private final SignalBase typeSelector;
   private final ArcKnob outputKnob;
   /**
    * One listener instance is reused, so unbind can remove the same object that layoutItems
    * registered.
    */
   private final ParamListener modeListener;
   /**
    * Set only by layoutItems and null until then, which is why unbind checks it.
    */
   private MultiBandComp compressor;

   public CompressorPanel(ScreenManager context) {
      super(context);
      this.attackKnob = new ArcKnob(context);
      this.releaseKnob = new ArcKnob(context);
      this.holdKnob = new ArcKnob(context);
      this.bypassToggle = new Toggle(context, "Bypass");
      this.softKneeToggle = new Toggle(context, "Soft Knee");
      this.modeSelector = new SignalBase(context);
      this.typeSelector = new SignalBase(context);
      this.outputKnob = new ArcKnob(context);
      this.modeListener = new ParamListener();
      this.addChild(this.bypassToggle);
      this.addChild(this.outputKnob);
      this.addChild(this.softKneeToggle);
      this.addChild(this.typeSelector);
      this.addChild(this.modeSelector);
      this.addChild(this.attackKnob);
      this.addChild(this.releaseKnob);
      this.addChild(this.holdKnob);
   }

   @Override
   public final void layoutItems(Module<?> page, ParamSlot ps, int band, MixerBase<?> ma) {
      // Throws ClassCastException if the module is not a MultiBandComp.
      MultiBandComp mbc = (MultiBandComp)page;
      this.compressor = mbc;
      this.bypassToggle.bind(mbc.bypass);
      this.outputKnob.attachSource(mbc.sidechain);
      this.typeSelector.setSource(mbc.slope);
      this.modeSelector.setSource(mbc.timeMode);
      this.softKneeToggle.bind(mbc.softKnee);
      super.setBands(mbc.bands);
      this.bandView.setBands(mbc.bands, mbc.slope, ma);
      // Registered after the compressor is cached, so a time mode change re-runs refreshEnabled
      // against this module.
      mbc.timeMode.addListener(this.modeListener);
      // Applies visibility for the newly loaded module without waiting for a timeMode change.
      this.refreshEnabled();
   }

   @Override
   public final void unbind() {
      // The base bindings are released first, then the timeMode listener is detached so a released
      // panel stops reacting to that module.
      super.unbind();
      if (this.compressor != null) {
         this.compressor.timeMode.removeListener(this.modeListener);
      }

   }

   // Hide the release and hold knobs in hybrid mode.
   final void refreshEnabled() {
      boolean hybrid = this.compressor.isAboveThreshold();
      this.releaseKnob.setVisible(!hybrid);
      this.holdKnob.setVisible(!hybrid);
   }

   @Override
   public final void showBand(BandState data) {
      super.showBand(data);
      // Each knob is unbound before attaching so it no longer follows the previous band's
      // parameter.
      this.attackKnob.unbind();
      this.attackKnob.attachSource(data.getAttack());
      this.releaseKnob.unbind();
      this.releaseKnob.attachSource(data.getRelease());
      this.holdKnob.unbind();
      this.holdKnob.attachSource(data.holdParam());
      // Reads the cached compressor, so a band must not be shown before layoutItems has set it.
      this.refreshEnabled();
   }

   @Override
   public final void fillSide(HorizontalLayout right) {
      // The side area holds two stacked columns, type over bypass and mode over soft knee,
      // followed by the output knob on its own.
      ColumnLayout column = new ColumnLayout(0, Metrics.gap);
      column.addChild(this.typeSelector);
      column.addChild(this.bypassToggle);
      right.addChild(column.build());
      column = new ColumnLayout(0, Metrics.gap);
      column.addChild(this.modeSelector);
      column.addChild(this.softKneeToggle);
      right.addChild(column.build());
      right.addChild(this.outputKnob);
   }

   @Override
   public final void fillBottom(HorizontalLayout bottomRow) {
      // The inherited frequency, gain and width controls are interleaved with this panel's attack,
      // release and hold knobs.
      bottomRow.addChild(this.frequencyControl);
      bottomRow.addChild(this.gainControl);
      bottomRow.addChild(this.attackKnob);
      bottomRow.addChild(this.widthControl);
      bottomRow.addChild(this.releaseKnob);
      bottomRow.addChild(this.holdKnob);
   }

   /**
    * Bridges timeMode notifications to refreshEnabled; whatever value arrives, visibility is
    * recomputed from the compressor's current state.
    */
   final class ParamListener implements DataListener {
      @Override
      public final void dataChanged(Object node, Object data) {
         Integer mb = (Integer)node;
         CompressorPanel.this.refreshEnabled();
      }
   }
}
