/*
 * Builds a CompressorParams for the factory's output track. configure creates and publishes every
 * parameter and the gain-mode source. build then binds a gated meter property to the on switch,
 * and finish subscribes the params to the gain-mode source and applies the current mode once, so
 * the track starts with the matching gate.
 */
package blob.dynamics11;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.mixer13.AbstractModule;
import blob.mixer13.ParamKeys;
import blob.params7.IntegerParam;
import blob.channels3.ChannelPlugin;
import blob.prim.PrimitiveSpec;
import blob.binding3.GatedFloatProperty;
import blob.param2.ExtraCodes;
import blob.param2.ZeroValue;

public final class CompressorParamsFactory
      extends AbstractModule<CompressorParams, ChannelPlugin> {
   protected final ExtraCodes ids;
   protected final PrimitiveSpec config;
   protected final ZeroValue sidechain;
   
   public CompressorParamsFactory(ChannelPlugin channelPlugin, ExtraCodes uids,
         PrimitiveSpec types, ZeroValue zeroValue) {
      super(channelPlugin);
      this.ids = uids;
      this.config = types;
      this.sidechain = zeroValue;
   }
   
   public final CompressorParams build() {
      CompressorParams cmp = new CompressorParams(this.factory.output);
      cmp.paramSource = ids;
      // configure must run first, because it sets enabled, which the meter binding reads, and the
      // int source, which finish listens to.
      configure(cmp);
      GatedFloatProperty gfp = new GatedFloatProperty();
      gfp.bindEnabled(cmp.enabled, 0.0F);
      cmp.meter = gfp;
      finish(cmp);
      return cmp;
   }
   
   /**
    * Field names and published keys differ: drive is published as attack, threshold as hold, and
    * ratio as release. Labels use ids 4096 to 4105, plus ids.getExtra() for the gain mode.
    */
   private void configure(CompressorParams paramSet) {
      paramSet.enabled = boolParam(ids.labelFor(4105), false);
      paramSet.setParam("on",
            paramSet.enabled);
      paramSet.drive = floatParam(ids.labelFor(4100),
            io.gateAttack);
      paramSet.setParam(ParamKeys.DynamicsParams.attack, paramSet.drive);
      paramSet.threshold = floatParam(ids.labelFor(4101),
            io.gateHold);
      paramSet.setParam(ParamKeys.DynamicsParams.hold, paramSet.threshold);
      paramSet.ratio = floatParam(ids.labelFor(4103),
            io.gateRelease);
      paramSet.setParam(ParamKeys.DynamicsParams.release, paramSet.ratio);
      paramSet.fThreshold = floatParam(ids.labelFor(4097),
            io.gateThreshold);
      // valueType 1 is set only on the three params that use the gateThreshold scale: fThr,
      // upperThr and lowerThr.
      paramSet.setParam("fThr",
            paramSet.fThreshold).valueType = 1;
      paramSet.fRange = floatParam(ids.labelFor(4102),
            io.gateRange);
      paramSet.setParam("fRange", paramSet.fRange);
      paramSet.upperThreshold = floatParam(ids.labelFor(4098),
            io.gateThreshold);
      paramSet.setParam("upperThr", paramSet.upperThreshold).valueType = 1;
      paramSet.lowerThreshold = floatParam(ids.labelFor(4099),
            io.gateThreshold);
      paramSet.setParam("lowerThr", paramSet.lowerThreshold).valueType = 1;
      // Speed is a three-way choice, Slow 0, Medium 1 and Fast 2, supplied lazily and registered
      // explicitly.
      paramSet.speed = new IntegerParam(registry, ids.labelFor(4104), 0, () -> new ChoiceScale(
            "Speed", new TextChoice[] { new TextChoice("Slow", 0, 0), new TextChoice("Medium", 1, 1),
            new TextChoice("Fast", 2, 2) }));
      paramSet.setParam("pseSpeed", paramSet.speed);
      registry.addHandler(paramSet.speed);
      paramSet.dualExpansionTime = boolParam(ids.labelFor(4096),
            false);
      paramSet.setParam("dualExpTime", paramSet.dualExpansionTime);
      paramSet.chainRouting = new NotchEffect(factory, config, sidechain).build();
      // Gain mode defaults to 12, which applyGainMode maps to GainParams. configureIntSource makes
      // this the source that finish later listens to.
      IntegerParam gmParam = new IntegerParam(this.registry,
            this.ids.labelFor(this.ids.getExtra()), 12,
            io.getScale("gm"));
      paramSet.configureIntSource(gmParam);
      paramSet.gainMode = gmParam;
      registry.addHandler(gmParam);
   }
   
   private static void finish(CompressorParams paramSet) {
      paramSet.getIntSource().addListener(paramSet);
      paramSet.applyGainMode();
   }
   
}
