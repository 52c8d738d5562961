/*
 * Builds a CompressorParams node for one channel from the CompressorProcessor it is given. create
 * first makes the base DynamicsSettings in buildLevelProcessor, then fills each emulation model
 * from routing paths and named scales. Only after all fields are set does it wire the model
 * selector and call applyModel, because the emulation builders read those fields and applyModel
 * reads the selector. ParamNameSource gives the sidechain factory its two key paths.
 */
package blob.panels3;

import blob.adapter.DelegatingModel;
import blob.base2.FloatRangeConverter;
import blob.base2.OnOffProperty;
import blob.binding3.FloatProperty;
import blob.effect7.IntControl;
import blob.mixer13.AbstractModule;
import blob.mixer13.DynamicsSettings;
import blob.mixer13.ParamKeys;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.processors3.CompressorProcessor;
import blob.routing11.RoutingPaths;

public final class CompressorParamsBuilder extends AbstractModule<IntControl, CompressorProcessor> {

   public CompressorParamsBuilder(CompressorProcessor processor) {
      super(processor);
   }

   public final CompressorParams create() {
      CompressorParams node;
      (node = new CompressorParams(factory.output, io)).defaultProcessor = this.buildLevelProcessor();
      // Both integer parameters start at 0 and are registered with registry. The float parameters
      // below go through floatParam with no registry call here.
      node.mode = this.paramSource.forInt(factory.paths.optionsModePath(), 0);
      this.registry.addHandler(node.mode);
      node.tubeMode = this.paramSource.forInt(factory.paths.compressorModePath(), 0);
      this.registry.addHandler(node.tubeMode);
      node.peakReduc = this.floatParam(factory.paths.compressorPeakPath(), io.getScale("peakReduc"));
      node.fetCompGainIn = this.floatParam(factory.paths.compressorInputPath(), io.getScale("fetCompGainIn"));
      node.fetCompGainOut = this.floatParam(factory.paths.compressorOutputPath(), io.getScale("fetCompGainOut"));
      node.britCompMakeup = this.floatParam(factory.paths.compressorMakeupPath(), io.getScale("britCompMakeup"));
      node.clCompRec = this.floatParam(factory.paths.compressorRecoveryPath(), io.getScale("clCompRec"));
      node.comp160Comp = this.floatParam(factory.paths.compressorCompressionPath(), io.getScale("160CompComp"));
      node.everCompGr = this.floatParam(factory.paths.compressorGainReductionPath(), io.getScale("everCompGr"));
      node.fcCompTc = this.floatParam(factory.paths.compressorTimeConstantPath(), io.getScale("fcCompTc"));
      // Select and model parameters are read with a null scale and converted afterwards. For the
      // model, the "compModel" scale is fetched from io each time the supplier is called.
      Model boundValue = this.floatParam(factory.paths.compressorSelectPath(), null);
      node.tbCompMode = new FloatRangeConverter(boundValue, io.getScale("tbCompMode"));
      Model boundValue2 = this.floatParam(factory.paths.compressorModelPath(), null);
      DelegatingModel modelBinding = new FloatRangeConverter(boundValue2, () -> io.getScale("compModel"));
      // The selector must be configured before the listener can fire or applyModel runs. The final
      // applyModel installs the emulation for the current value, so the track gets dynamics before
      // any change arrives.
      node.configureIntSource(modelBinding);
      modelBinding.addListener((DataListener) node);
      node.applyModel((Integer) modelBinding.getValue());
      return node;
   }

   /**
    * Creates the base processor whose models every emulation reuses.
    */
   private DynamicsSettings buildLevelProcessor() {
      DynamicsSettings processor = new DynamicsSettings();
      // Only channels with feature 12 get a new state; otherwise it keeps whatever
      // DynamicsSettings starts with.
      if(factory.hasChannel(12)) {
         processor.state = new FloatProperty();
      }

      processor.setOn(this.boolParam(factory.paths.getScale(), false));
      processor.setThreshold(this.floatParam(factory.paths.getOffsetX(), io.compThreshold));
      processor.setRatio(this.floatParam(factory.paths.getOffsetY(), io.compRatio));
      processor.setGain(this.floatParam(factory.paths.getMarker(), io.compGain));
      processor.setAttack(this.floatParam(factory.paths.getSeparator(), io.compAttack));
      processor.setRelease(this.floatParam(factory.paths.getPrefix(), io.compRelease));
      Model binding = this.boolParam(factory.paths.getDelimiter(), false);
      processor.setParam(ParamKeys.DynamicsParams.autoTime, binding).name = "Auto Time";
      // The soft-knee switch, held in the variable pan, also drives the knee through OnOffProperty
      // with 1.0F.
      Model pan = this.boolParam(factory.paths.getSuffix(), false);
      processor.setParam(ParamKeys.DynamicsParams.softKnee, pan);
      processor.setKnee(new OnOffProperty(pan, 1.0F));
      SidechainFactory scf;
      (scf = new SidechainFactory(factory, new ParamNameSource(factory.paths))).withSidechain = factory.hasChannel(18);
      processor.setSidechain(scf.createSidechain());
      return processor;
   }
   
   /**
    * Maps the sidechain factory's primary and secondary keys to the compressor key-filter and
    * key-source paths.
    */
   static final class ParamNameSource implements SidechainFactory.SidechainKeys {
      private final RoutingPaths paths;

      private ParamNameSource(RoutingPaths paths) {
         this.paths = paths;
      }

      @Override
      public final String getPrimaryKey() {
         return paths.compressorKeyFilterPath();
      }

      @Override
      public final String getSecondaryKey() {
         return paths.compressorKeySourcePath();
      }

   }
}
