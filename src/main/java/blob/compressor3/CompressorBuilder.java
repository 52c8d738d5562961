/*
 * Builds the parameter set for one channel's compressor. Each control is a model made from a
 * handler path and a default scale, then registered on the params under a short string key. On,
 * wet and dry go into a nested node keyed "parallel". The detector fields reuse the compressor's
 * attack, release and threshold models rather than getting their own. The sidechain mode is
 * wrapped in ParamBinder, which can route a preset slot instead of storing the value. The params
 * subscribe to that binder only after every field is set, and then apply its current value once.
 */
package blob.compressor3;

import blob.adapter.DelegatingModel;
import blob.mixer37.MixerBase;
import blob.mixer13.AbstractModule;
import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.sidechain3.SidechainPanelBuilder;
import blob.show.PresetManager;
import blob.show.Slot;
import blob.view2.BaseView;

public final class CompressorBuilder extends AbstractModule<CompressorParams,CompressorModule> {
   public CompressorBuilder(CompressorModule module) {
      super(module);
   }

   public final CompressorParams build() {
      CompressorParams params;
      (params = new CompressorParams(this.factory.output, this.io)).on = this.boolParam(this.factory.handler.getOpticalBurn(), false);
      // Each key must be unique within the params, since it is the name the model is found by; the
      // parallel node below keeps its own separate keys.
      params.setParam("on", params.on);
      params.parameters.bindEnabled(params.on, 0.0F);
      params.threshold = this.floatParam(this.factory.handler.getMiThreshold(), this.io.compThreshold);
      params.setParam("cThr", params.threshold);
      params.attack = this.floatParam(this.factory.handler.getOpticalRecovery(), this.io.compAttack);
      params.setParam("cAttack", params.attack);
      params.release = this.floatParam(this.factory.handler.getMiGain(), this.io.compRelease);
      params.setParam("cRelease", params.release);
      params.gain = this.floatParam(this.factory.handler.getOpticalAttack(), this.io.compGain);
      params.setParam("cGain", params.gain);
      params.ratio = this.floatParam(this.factory.handler.getMiRelease(), this.io.compRatio);
      params.setParam("cRatio", params.ratio);
      params.knee = this.boolParam(this.factory.handler.getOpticalTransient(), false);
      params.setParam("cKnee", params.knee);
      DataModelNode parallel;
      (parallel = new DataModelNode()).getProperties().key = "parallel";
      Model parallelOn = this.boolParam(this.factory.handler.getParallelOn(), false);
      parallel.setParam(ParamKeys.on, parallelOn);
      Model parallelWet = this.floatParam(this.factory.handler.getParallelWet(), this.io.getScale("dw"));
      parallel.setParam(ParamKeys.DynamicsParams.MixWetDryParams.wet, parallelWet);
      Model parallelDry = this.floatParam(this.factory.handler.getParallelDry(), this.io.getScale("dw"));
      parallel.setParam(ParamKeys.DynamicsParams.MixWetDryParams.dry, parallelDry);
      params.parallelGroup = parallel;
      params.addChild(parallel, false);
      params.panel = (new SidechainPanelBuilder(this.factory, this.factory.handler.getSidechain())).build();
      // The mode defaults to 0 on the "cm" scale. The binder wrapping it is given this module's
      // output route index, which it passes along whenever it routes a slot.
      Model sidechainMode = this.intParam(this.factory.handler.getSidechainMode(), 0, this.io.getScale("cm"));
      Model sidechain = new ParamBinder(sidechainMode, this.context, this.factory.output.route.index);
      params.configureIntSource(sidechain);
      // The detector fields point at the same model objects as the compressor fields, so moving
      // the compressor attack also moves the detector attack. They are not registered under keys
      // of their own.
      params.detectorAttack = params.attack;
      params.detectorRelease = params.release;
      params.detectorThreshold = params.threshold;
      params.detectorRange = this.floatParam(this.factory.handler.getOptoPeakReduction(), this.io.gateRange);
      params.setParam("dRange", params.detectorRange);
      params.detectorHold = this.floatParam(this.factory.handler.getOptoLimit(), this.io.gateHold);
      params.setParam("dHold", params.detectorHold);
      params.levelInput = this.floatParam(this.factory.handler.getCsInput(), this.io.getScale("lInLvl"));
      params.setParam("lInput", params.levelInput);
      params.levelMode = this.boolParam(this.factory.handler.getCsRelease(), false);
      params.setParam("lMode", params.levelMode);
      params.opticalTransient = this.boolParam(this.factory.handler.getTransient(), false);
      params.setParam("oTransient", params.opticalTransient);
      params.opticalBurn = this.boolParam(this.factory.handler.getCsDist(), false);
      params.setParam("oBurn", params.opticalBurn);
      params.miPeak = this.boolParam(this.factory.handler.getPeak(), false);
      params.setParam("miPeak", params.miPeak);
      params.optoLimit = this.boolParam(this.factory.handler.getLimit(), false);
      params.setParam("optoTronikLimit", params.optoLimit);
      params.optoPeakReduction = this.floatParam(this.factory.handler.getPeakReduction(), this.io.getScale("oTPr"));
      params.setParam("optoTronikPeakReduction", params.optoPeakReduction);
      params.optoEmphasis = this.floatParam(this.factory.handler.getEmphasis(), this.io.getScale("oTe"));
      params.setParam("optoTronikEmphasis", params.optoEmphasis);
      // The listener is added only after every field is assigned, so a change notification never
      // reaches a half-built params. Calling handleCommand with the current value applies the mode
      // the model already holds without waiting for a change.
      sidechain.addListener((DataListener)params);
      params.handleCommand((Integer)sidechain.getValue());
      return params;
   }

   /**
    * Wraps the integer sidechain-mode model. It sends both setValue and commitValue through
    * applyIndex, so a preset slot can take the place of a stored value.
    */
   static final class ParamBinder extends DelegatingModel {
      private final MixerBase<?> mixer;
      private final int mappedValue;

      public ParamBinder(Model<Integer> model, MixerBase<?> mixer, int mappedValue) {
         super(model);
         this.mixer = mixer;
         this.mappedValue = mappedValue;
      }

      private void setIndexValue(Integer index, Object originator) {
         this.applyIndex(index, originator);
      }

      private void setIndexAlias(Integer index, Object originator) {
         this.applyIndex(index, originator);
      }

      /**
       * A null originator always writes straight to the source. Otherwise the first preset on
       * channel 7 whose kind equals the index is routed, and the method returns without storing
       * anything. For example, with index 2 and such a slot of kind 2, routeSlot receives that
       * slot and the source keeps its old value. The value is stored only when the manager is
       * absent, has no presets, or none of them match.
       */
      private void applyIndex(int index, Object originator) {
         if (originator == null) {
            this.source.setValue(index, null);
         } else {
            PresetManager manager;
            // With preset slots present, the matching slot is routed instead of storing the index.
            if ((manager = this.mixer.locator.get(PresetManager.class)) != null && !manager.presets().isEmpty()) {
               for (Slot candidate : manager.presets()) {
                  if (candidate.channel() == 7 && candidate.kind() == index) {
                     // The byte cast keeps only the low eight bits, so a route index of 200
                     // arrives as -56.
                     manager.routeSlot(candidate, (byte)this.mappedValue);
                     return;
                  }
               }
               this.source.setValue(index, originator);
            } else {
               this.source.setValue(index, originator);
            }
         }
      }

      @Override
      public final Object fromSource(Object value) {
         // A value that is not an Integer throws ClassCastException here.
         return (Integer)value;
      }

      @Override
      public final void setValue(Object value, Object originator) {
         this.setIndexAlias((Integer)value, originator);
      }

      @Override
      public final void commitValue(Object value, Object originator) {
         this.setIndexValue((Integer)value, originator);
      }
   }
}
