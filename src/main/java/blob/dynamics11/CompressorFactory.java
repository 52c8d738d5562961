/*
 * Assembles the ModeControls node for a channel's dynamics: an on switch that gates the enable
 * property, a mode selector, the core compressor parameters, a "parallel" wet/dry child, a
 * sidechain filter child, and many mode-specific parameters addressed through pointKind.extraId
 * slots. Each parameter takes its label from pointKind and its scale from io, and is published on
 * mc under a string or ParamKeys key. Two groups are added only when the settings flags "sbc" and
 * "cs" are true. mc starts listening to the mode parameter, and applies the mode, only after every
 * parameter exists.
 */
package blob.dynamics11;

import blob.timing3.BindingHelper;
import blob.pipeline.ChannelBuilder;
import blob.base2.FloatIntConverter2;
import blob.crossover.SlopeFilter;
import blob.model4.LinkedFloatPair;
import blob.model3.Model;
import blob.mixer13.AbstractModule;
import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.params7.IntegerParam;
import blob.channels3.ChannelPlugin;
import blob.prim.LineKind;
import blob.prim.PointKind;
import blob.binding3.FloatProperty;
import blob.binding3.GatedFloatProperty;
import blob.scale.BaseScale;
import blob.param2.ZeroValue;

public final class CompressorFactory extends AbstractModule<ModeControls, ChannelBuilder<?>> {
   /**
    * Supplies the label address for every parameter built here, including the numbered extraId
    * slots.
    */
   public final PointKind pointKind;
   /**
    * lineKind and zero are only passed on to the NotchEffect that builds the sidechain filter.
    */
   public final LineKind lineKind;
   public final ZeroValue zero;
   
   public CompressorFactory(ChannelPlugin channelPlugin, PointKind pointKind, LineKind lineKind, ZeroValue zeroValue) {
      super(channelPlugin);
      this.pointKind = pointKind;
      this.lineKind = lineKind;
      this.zero = zeroValue;
   }
   
   public final ModeControls build() {
      // mc is tied to the factory's output track and keeps pointKind; every parameter below is
      // attached to it.
      ModeControls mc = new ModeControls(factory.output, pointKind);
      // gfp becomes mc's gated enable property and is bound to the on switch further down, once
      // onParam exists, with 0.0F as the second argument.
      GatedFloatProperty gfp = new GatedFloatProperty();
      mc.gatedEnable = gfp;
      mc.scales = this.io;
      mc.enableProp = new FloatProperty();
      mc.onParam = this.boolParam(this.pointKind.labelFor(this.pointKind.enableAddress()), false);
      final Model<Boolean> on = mc.onParam;
      mc.setParam("on", on);
      gfp.bindEnabled(on, 0.0F);
      // The mode selector starts at 0 and becomes mc's int source. It is registered here, but mc
      // is added as its listener only at the end of build.
      IntegerParam modeParam = new IntegerParam(this.registry, this.pointKind.labelFor(this.pointKind.modeId()), 0, mc);
      mc.modeSelect = modeParam;
      mc.configureIntSource(modeParam);
      this.registry.addHandler(modeParam);
      
      // Core compressor parameters use io's attack, release, gain, threshold and ratio scales;
      // knee is a boolean defaulting to false.
      mc.sideAttack = this.floatParam(this.pointKind.labelFor(this.pointKind.attackAddress()), this.io.compAttack);
      mc.setParam("cAttack", mc.sideAttack);
      mc.sideRelease = this.floatParam(this.pointKind.labelFor(this.pointKind.releaseAddress()), this.io.compRelease);
      mc.setParam("cRelease", mc.sideRelease);
      
      mc.sideGain = this.floatParam(this.pointKind.labelFor(this.pointKind.gainAddress()), this.io.compGain);
      mc.setParam("cGain", mc.sideGain);
      
      mc.sideThreshold = this.floatParam(this.pointKind.labelFor(this.pointKind.thresholdAddress()), this.io.compThreshold);
      mc.setParam("cThr", mc.sideThreshold);
      
      mc.sideRatio = this.floatParam(this.pointKind.labelFor(this.pointKind.ratioAddress()), this.io.compRatio);
      mc.setParam("cRatio", mc.sideRatio);
      
      mc.sideKnee = this.boolParam(this.pointKind.labelFor(this.pointKind.kneeAddress()), false);
      mc.setParam("cKnee", mc.sideKnee);
      
      // The parallel path is a separate child node keyed "parallel", with its own on switch and
      // with wet and dry levels that share the "pPathLvl" scale.
      DataModelNode params = new DataModelNode();
      params.getProperties().key = "parallel";
      Model<Boolean> on2 =
            boolParam(pointKind.labelFor(pointKind.parallelOnId()), false);
      params.setParam(ParamKeys.on, on2);
      BaseScale pathLevel = io.getScale("pPathLvl");
      Model<Float> wetParam =
            floatParam(pointKind.labelFor(pointKind.wetId()), pathLevel);
      params.setParam(ParamKeys.DynamicsParams.MixWetDryParams.wet, wetParam);
      Model<Float> dryParam =
            floatParam(pointKind.labelFor(pointKind.dryId()), pathLevel);
      params.setParam(ParamKeys.DynamicsParams.MixWetDryParams.dry, dryParam);
      
      // Wet starts at 1.0 and dry at 0.0; both are written as snapped values with null update
      // info.
      BindingHelper.setSnappedFloat(wetParam, 1.0F, null);
      BindingHelper.setSnappedFloat(dryParam, 0.0F, null);
      
      mc.paramsNode = params;
      mc.addChild(params, false);
      
      // The sidechain filter is built by a NotchEffect from the same factory with lineKind and
      // zero. It is stored both as mc.sidechainFilter and as a child keyed "sidechain".
      SlopeFilter eqParams = new NotchEffect(factory, lineKind,
            zero).build();
      eqParams.getProperties().key = "sidechain";
      mc.sidechainFilter = eqParams;
      mc.addChild(eqParams, false);
      
      // Extra slots 0 and 1 are integer params on the "oA" and "oR" scales. They are registered,
      // but they reach mc only through the FloatIntConverter2 wrappers and not under a key.
      IntegerParam outAt = new IntegerParam(this.registry,
            this.pointKind.labelFor(this.pointKind.extraId(0)), 0,
            io.getScale("oA"));
      this.registry.addHandler(outAt);
      mc.outAttackConv = new FloatIntConverter2(outAt);
      IntegerParam outRel = new IntegerParam(this.registry,
            this.pointKind.labelFor(this.pointKind.extraId(1)), 0,
            io.getScale("oR"));
      this.registry.addHandler(outRel);
      mc.outReleaseConv = new FloatIntConverter2(outRel);
      mc.oBurn = this.boolParam(
            this.pointKind.labelFor(this.pointKind.extraId(2)), false);
      mc.setParam("oBurn", mc.oBurn);
      mc.oTransient = this.boolParam(
            this.pointKind.labelFor(this.pointKind.extraId(3)), false);
      mc.setParam("oTransient", mc.oTransient);
      
      // The later groups do not take slots in numeric order: the ssl group reads 21, 22, 23 and
      // then 20, and the cs group reads 25, 30, 27, 26, 28, 31 and 29. Check the slot before
      // moving a line.
      mc.dRange = this.floatParam(
            this.pointKind.labelFor(this.pointKind.extraId(4)),
            this.io.gateRange);
      mc.setParam("dRange", mc.dRange);
      mc.dHold = this.floatParam(
            this.pointKind.labelFor(this.pointKind.extraId(5)),
            this.io.getScale("duckHld"));
      mc.setParam("dHold", mc.dHold);
      
      // lRatio is an IntegerParam, so it is registered with the registry explicitly, here after
      // setParam.
      mc.lRatio = new IntegerParam(this.registry,
            this.pointKind.labelFor(this.pointKind.extraId(6)), 0,
            this.io.getScale("lrc"));
      mc.setParam("lRatio", mc.lRatio);
      this.registry.addHandler(mc.lRatio);
      
      mc.lAttack = this.floatParam(
            this.pointKind.labelFor(this.pointKind.extraId(7)),
            this.io.getScale("lAt"));
      mc.setParam("lAttack", mc.lAttack);
      mc.lRelease = this.floatParam(
            this.pointKind.labelFor(this.pointKind.extraId(8)),
            this.io.getScale("lRel"));
      mc.setParam("lRelease", mc.lRelease);
      mc.lMode = this.boolParam(
            this.pointKind.labelFor(this.pointKind.extraId(9)), false);
      mc.setParam("lMode", mc.lMode);
      mc.lInput = this.floatParam(
            this.pointKind.labelFor(this.pointKind.extraId(10)),
            io.getScale("lInLvl"));
      mc.setParam("lInput", mc.lInput);
      mc.lOutput = this.floatParam(
            this.pointKind.labelFor(this.pointKind.extraId(11)),
            io.getScale("lOutLvl"));
      mc.setParam("lOutput", mc.lOutput);
      
      // without a dedicated link parameter, input and output are linked locally
      if (this.pointKind.extraId(24) == 0) {
         // The pair wraps lInput and lOutput, so this must run after both exist. Both branches
         // publish under "lL", so readers of mc find either a LinkedFloatPair or a boolean,
         // depending on whether extraId(24) is 0.
         mc.lLink = new LinkedFloatPair(mc.lInput, mc.lOutput);
         mc.setParam("lL", mc.lLink);
      }
      else {
         mc.lLink = this.boolParam(
               this.pointKind.labelFor(this.pointKind.extraId(24)), false);
         mc.setParam("lL", mc.lLink);
      }
      mc.miPeak = this.boolParam(
            this.pointKind.labelFor(this.pointKind.extraId(12)), false);
      mc.setParam("miPeak", mc.miPeak);
      mc.miThr = this.floatParam(
            this.pointKind.labelFor(this.pointKind.extraId(13)),
            this.io.getScale("mThr"));
      mc.setParam("miThr", mc.miThr);
      mc.miRelease = this.floatParam(
            this.pointKind.labelFor(this.pointKind.extraId(14)),
            this.io.getScale("mRel"));
      mc.setParam("miRelease", mc.miRelease);
      mc.optoLimit = this.boolParam(
            this.pointKind.labelFor(this.pointKind.extraId(15)), false);
      mc.setParam("optoTronikLimit", mc.optoLimit);
      mc.optoEmphasis = this.floatParam(
            this.pointKind.labelFor(this.pointKind.extraId(16)),
            this.io.getScale("oTe"));
      mc.setParam("optoTronikEmphasis", mc.optoEmphasis);
      mc.optoPeak = this.floatParam(
            this.pointKind.labelFor(this.pointKind.extraId(17)),
            this.io.getScale("oTPr"));
      mc.setParam("optoTronikPeakReduction", mc.optoPeak);
      mc.optoGain = this.floatParam(
            this.pointKind.labelFor(this.pointKind.extraId(18)),
            this.io.getScale("oTG"));
      mc.setParam("optoTronikGain", mc.optoGain);
      // The "sbc" flag is read from the module context's settings with a default of false. When it
      // is off, build leaves the ssl fields unassigned.
      if (context.getContext().getSettings().getBoolean("sbc", false)) {
         mc.sslAttack = this.floatParam(
               this.pointKind.labelFor(this.pointKind.extraId(21)),
               this.io.getScale("sA"));
         mc.setParam("sslAttack", mc.sslAttack);
         mc.sslRelease = this.floatParam(
               this.pointKind.labelFor(this.pointKind.extraId(22)),
               this.io.getScale("sRel"));
         mc.setParam("sslRelease", mc.sslRelease);
         mc.sslRatio = this.floatParam(
               this.pointKind.labelFor(this.pointKind.extraId(23)),
               this.io.getScale("sRa"));
         mc.setParam("sslRatio", mc.sslRatio);
         mc.sslThreshold = this.floatParam(
               this.pointKind.labelFor(this.pointKind.extraId(20)),
               this.io.getScale("sThr"));
         mc.setParam("sslThreshold", mc.sslThreshold);
      }
      // The "cs" flag is read through factory.channelSet rather than context, also defaulting to
      // false. Its three integer params are registered explicitly.
      if (factory.channelSet.getContext().getSettings().getBoolean("cs", false)) {
         mc.csInput = this.floatParam(
               this.pointKind.labelFor(this.pointKind.extraId(25)),
               this.io.getScale("csIn"));
         mc.setParam("csInput", mc.csInput);
         mc.csAt = this.floatParam(
               this.pointKind.labelFor(this.pointKind.extraId(30)),
               this.io.getScale("csAt"));
         mc.setParam("csAt", mc.csAt);
         mc.csRel = this.floatParam(
               this.pointKind.labelFor(this.pointKind.extraId(27)),
               this.io.getScale("csRel"));
         mc.setParam("csRel", mc.csRel);
         mc.csOut = this.floatParam(
               this.pointKind.labelFor(this.pointKind.extraId(26)),
               this.io.getScale("csOut"));
         mc.setParam("csOut", mc.csOut);
         mc.csRat = new IntegerParam(this.registry,
               this.pointKind.labelFor(this.pointKind.extraId(28)), 0,
               io.getScale("csRat"));
         mc.setParam("csRat", mc.csRat);
         this.registry.addHandler(mc.csRat);
         mc.csDet = new IntegerParam(this.registry,
               this.pointKind.labelFor(this.pointKind.extraId(31)), 0,
               io.getScale("csDet"));
         mc.setParam("csDet", mc.csDet);
         this.registry.addHandler(mc.csDet);
         mc.csDist = new IntegerParam(this.registry,
               this.pointKind.labelFor(this.pointKind.extraId(29)), 0,
               io.getScale("csDist"));
         mc.setParam("csDist", mc.csDist);
         this.registry.addHandler(mc.csDist);
      }
      // Subscribing mc only now and then calling applyMode once makes the initial mode act on a
      // fully populated mc; later mode changes reach mc through this listener.
      modeParam.addListener(mc);
      Integer v = modeParam.getValue();
      mc.applyMode();
      
      return mc;
   }
   
}
