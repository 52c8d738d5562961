/*
 * Hosts a dynamic EQ editor: layoutItems casts the module to DynEq4 and hands it to
 * MultibandControls.loadState, which stores the band array and feeds the spectrum view. A shared
 * integer model holds the selected band. The spectrum view is bound to that model and the controls
 * listen to it, so each change rebinds the per-band knobs and toggles through dataChanged,
 * selectBand and applyBand. createScene puts the spectrum in the center and places the module-wide
 * and per-band controls in a bottom row.
 */
package blob.dynamics.ui;

import blob.widget3.ActorPanel;
import blob.widget3.AssetRefs;
import blob.rta.FrequencyAxisView;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.anim.Button;
import blob.widget2.Label;
import blob.mixer13.ParamKeys;
import blob.aec.ArcKnob;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.ui.Metrics;
import blob.mixer37.MixerBase;
import blob.rack2.Module;
import blob.mixer10.ContentLayout;
import blob.modules5.DynEq4;
import blob.element.LayoutItem;
import blob.selectors.SignalBase;
import blob.fx4.ParamSlot;
import blob.spectrum.SpectrumView;
import blob.toggles.Toggle;
import blob.screen2.ScreenManager;
import blob.data.Values;

import java.util.List;

public final class MultibandPanel extends ContentLayout {
   private final MultibandControls controls;

   public MultibandPanel(ScreenManager context) {
      super(context);
      this.controls = new MultibandControls(context);
      this.addChild(this.controls);
   }

   @Override
   public final void layoutItems(Module<?> page, ParamSlot ps, int band, MixerBase<?> ma) {
      // The cast throws if the module is not a DynEq4; the slot and band arguments are not used.
      DynEq4 de = (DynEq4)page;
      this.controls.loadState(de, ma);
   }

   @Override
   public final LayoutItem createContent() {
      return this.controls;
   }

   /**
    * Acts as its own listener on presetIndex, so a band selection from any source reaches
    * selectBand.
    */
   public static final class MultibandControls extends ActorPanel implements DataListener {
      public final Button attackKnob;
      public final ArcKnob thresholdKnob;
      public final Button outputSlider;
      public final Label bandSelector;
      public final SignalBase modeSelector;
      public final ArcKnob releaseKnob;
      public final ArcKnob kneeKnob;
      public final ArcKnob holdKnob;
      private final Toggle onToggle;
      private final Toggle fastToggle;
      private final SpectrumView spectrumView;
      public final ArcKnob makeupKnob;
      private final Toggle bypassToggle;
      /**
       * Index into bandParams of the band whose parameters the lower controls currently edit;
       * starts at 0.
       */
      private final Model<Integer> presetIndex;
      /**
       * Null until loadState runs, so presetIndex changes before then cannot be served by
       * selectBand.
       */
      private DynEq4.DynEqBandBase[] bandParams;

      public MultibandControls(ScreenManager context) {
         super(context);
         this.attackKnob = new Button(context);
         this.thresholdKnob = new ArcKnob(context);
         this.outputSlider = new Button(context);
         this.bandSelector = new Label(context, "Band");
         this.modeSelector = new SignalBase(context, "Mode");
         this.releaseKnob = new ArcKnob(context);
         this.kneeKnob = new ArcKnob(context);
         this.holdKnob = new ArcKnob(context);
         this.onToggle = new Toggle(context, "On");
         this.fastToggle = new Toggle(context, "Fast");
         this.makeupKnob = new ArcKnob(context);
         this.bypassToggle = new Toggle(context, "Bypass");
         this.presetIndex = Values.create(0);
         this.presetIndex.addListener(this);
         this.addChild(this.attackKnob);
         this.addChild(this.outputSlider);
         AssetRefs refs = new AssetRefs(context);
         // The spectrum view is sized from the console's configured band count rather than from
         // the loaded module.
         int totalBands = refs.sounds.console.config.bandCount;
         FrequencyAxisView spectrumAxis = new FrequencyAxisView(context, true, true);
         this.spectrumView = new SpectrumView(context, spectrumAxis, 60, totalBands);
         // Binding the same model lets the spectrum view and this listener share one selection.
         this.spectrumView.bindIndex(this.presetIndex);
         this.addChild(spectrumAxis.gridWidget);
         this.addChild(spectrumAxis);
         this.addChild(this.spectrumView);
         this.addChild(this.thresholdKnob);
         this.addChild(this.modeSelector);
         this.addChild(this.bandSelector);
         this.addChild(this.releaseKnob);
         this.addChild(this.kneeKnob);
         this.addChild(this.holdKnob);
         this.addChild(this.fastToggle);
         this.addChild(this.bypassToggle);
         this.addChild(this.makeupKnob);
         this.addChild(this.onToggle);
      }

      public final void loadState(DynEq4 de, MixerBase<?> ma) {
         this.bandParams = de.bands;
         this.spectrumView.setSeries(de.bands, ma.meters);
         int selected = this.presetIndex.getValue();
         // Fall back to the first band when the stored index is out of range.
         if (selected < 0 || selected >= this.bandParams.length) {
            selected = 0;
         }

         // For example, with four bands a stored 4 or -1 becomes 0 and a stored 2 is kept, so the
         // index stays valid for the new band array.
         this.presetIndex.setValue(selected, this);
         // Module-wide parameters are bound here once per load; per-band controls are handled by
         // applyBand.
         this.bypassToggle.bind(de, blob.fx4.ParamKeys.bypassKey);
         this.makeupKnob.bindValueByName(de, ParamKeys.InputParams.trim.name);
      }

      private void selectBand(Integer bandIndex) {
         // The index must lie within bandParams; loadState clamps its own value to that range.
         DynEq4.DynEqBandBase band = this.bandParams[bandIndex.intValue()];
         this.applyBand(band);
      }

      private void applyBand(DynEq4.DynEqBandBase band) {
         this.bandSelector.setText(band.getName());
         // Each control drops its old binding before taking the new band's parameter so it stops
         // tracking the previously shown band; the mode selector is disposed instead of unbound.
         this.onToggle.unbind();
         this.onToggle.bind(band.getEnabled());
         this.thresholdKnob.unbind();
         this.thresholdKnob.attachSource(band.threshold);
         this.modeSelector.dispose();
         this.modeSelector.setSource(band.mode);
         this.kneeKnob.unbind();
         this.kneeKnob.attachSource(band.knee);
         this.holdKnob.unbind();
         this.holdKnob.attachSource(band.hold);
         this.releaseKnob.unbind();
         this.releaseKnob.attachSource(band.release);
         this.fastToggle.unbind();
         this.fastToggle.bind(band.fast);
      }

      @Override
      public final LayoutItem createScene() {
         float pad = Metrics.unit;
         DockLayout mainLayout = new DockLayout(20.0F * pad);
         // The spectrum fills the center, and everything else goes into the bottom row.
         mainLayout.center = this.spectrumView;
         HorizontalLayout content = new HorizontalLayout(2, pad);
         HeaderFooterLayout bandColumn;
         // The column with attackKnob, bypass and makeup appears only when bypassToggle is
         // visible; otherwise the band column is the only entry in the row.
         if (this.bypassToggle.isVisible()) {
            ColumnLayout dynamicRow = new ColumnLayout(0, pad);
            HorizontalLayout controlRow1 = new HorizontalLayout(0, pad);
            controlRow1.addChild(this.bypassToggle);
            controlRow1.addChild(this.makeupKnob);
            bandColumn = new HeaderFooterLayout(null, this.attackKnob, controlRow1.build());
            dynamicRow.addChild(bandColumn.build());
            content.addChild(dynamicRow.build());
         }

         HorizontalLayout controlRow = new HorizontalLayout(0, pad);
         controlRow.addChild(this.onToggle);
         controlRow.addChild(this.modeSelector);
         controlRow.addChild(this.fastToggle);
         controlRow.addChild(this.thresholdKnob);
         controlRow.addChild(this.kneeKnob);
         controlRow.addChild(this.holdKnob);
         controlRow.addChild(this.releaseKnob);
         // The band column places the band name label and outputSlider around the per-band control
         // row.
         bandColumn = new HeaderFooterLayout(this.bandSelector, this.outputSlider, controlRow.build());
         content.addChild(bandColumn.build());
         content.build();
         mainLayout.setBottom(content);
         mainLayout.build();
         return mainLayout;
      }

      @Override
      public final void dataChanged(Object node, Object data) {
         // The first argument carries the new band index and is cast to Integer for selectBand.
         this.selectBand((Integer)node);
      }
   }
}
