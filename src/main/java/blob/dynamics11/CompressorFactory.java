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

/**
 * Builds the compressor mode controls for one channel point; every parameter address comes from
 * pointKind, so a different point kind gives the same layout at other addresses.
 */
public final class CompressorFactory extends AbstractModule<ModeControls, ChannelBuilder<?>> {
   public final PointKind pointKind;
   public final LineKind lineKind;
   public final ZeroValue zero;
   
   public CompressorFactory(ChannelPlugin channelPlugin, PointKind pointKind, LineKind lineKind, ZeroValue zeroValue) {
      super(channelPlugin);
      this.pointKind = pointKind;
      this.lineKind = lineKind;
      this.zero = zeroValue;
   }
   
   /**
    * Order matters here: the mode parameter is registered before the mode-specific parameters, and
    * applyMode runs only at the end, once every field it may read is set.
    */
   public final ModeControls build() {
      ModeControls mc = new ModeControls(plugin.output, pointKind);
      GatedFloatProperty gfp = new GatedFloatProperty();
      mc.gatedEnable = gfp;
      mc.paramFactory = this.paramFactory;
      mc.enableProp = new FloatProperty();
      mc.onParam = this.createParam(this.pointKind.address(this.pointKind.onId()), false);
      final Model<Float> on = mc.onParam;
      mc.setParam("on", on);
      // The gated property stays disabled while "on" equals 0.0.
      gfp.bindEnabled(on, 0.0F);
      IntegerParam modeParam = new IntegerParam(this.router, this.pointKind.address(this.pointKind.modeId()), 0, mc);
      mc.mode = modeParam;
      // The mode parameter becomes the int source of the controls, so later mode changes reach mc
      // through the listener added at the end.
      mc.configureIntSource(modeParam);
      this.router.addHandler(modeParam);
      
      mc.sideAttack = this.createScaledParam(this.pointKind.address(this.pointKind.attackId()), this.paramFactory.attackScale);
      mc.addParam("cAttack", mc.sideAttack);
      mc.sideRelease = this.createScaledParam(this.pointKind.address(this.pointKind.releaseId()), this.paramFactory.releaseScale);
      mc.addParam("cRelease", mc.sideRelease);
      
      mc.sideGain = this.createScaledParam(this.pointKind.address(this.pointKind.gainId()), this.paramFactory.gainScale);
      mc.addParam("cGain", mc.sideGain);
      
      mc.sideThreshold = this.createScaledParam(this.pointKind.address(this.pointKind.thresholdId()), this.paramFactory.thresholdScale);
      mc.addParam("cThr", mc.sideThreshold);
      
      mc.sideRatio = this.createScaledParam(this.pointKind.address(this.pointKind.ratioId()), this.paramFactory.ratioScale);
      mc.addParam("cRatio", mc.sideRatio);
      
      mc.sideKnee = this.createParam(this.pointKind.address(this.pointKind.kneeId()), false);
      mc.addParam("cKnee", mc.sideKnee);
      
      DataModelNode params = new DataModelNode();
      params.getProperties().key = "parallel";
      Model<Float> on2 =
            createParam(pointKind.address(pointKind.parallelOnId()), false);
      params.setParam(ParamKeys.on, on2);
      BaseScale pathLevel = paramFactory.lookupScale("pPathLvl");
      Model<Float> wetParam =
            createScaledParam(pointKind.address(pointKind.wetId()), pathLevel);
      params.setParam(ParamKeys.DynamicsParams.MixWetDryParams.wet, wetParam);
      Model<Float> dryParam =
            createScaledParam(pointKind.address(pointKind.dryId()), pathLevel);
      params.setParam(ParamKeys.DynamicsParams.MixWetDryParams.dry, dryParam);
      
      // A fresh parallel path starts fully wet and fully dry off: wet 1.0, dry 0.0.
      BindingHelper.setValue(wetParam, 1.0F, null);
      BindingHelper.setValue(dryParam, 0.0F, null);
      
      mc.paramsNode = params;
      mc.addChild(params, false);
      
      // The sidechain filter is built with the line kind rather than the point kind, so its
      // addresses come from a different table.
      SlopeFilter eqParams = (SlopeFilter) new SourceChannelFactory(plugin, lineKind,
            zero).build();
      eqParams.getProperties().key = "sidechain";
      mc.sidechainFilter = eqParams;
      mc.addChild(eqParams, false);
      
      // Output attack and release are integer parameters exposed through float converters; both
      // are registered with the router so incoming values reach them.
      IntegerParam outAt = new IntegerParam(this.router,
            this.pointKind.address(this.pointKind.extraId(0)), 0,
            paramFactory.lookupScale("oA"));
      this.router.addHandler(outAt);
      mc.outAttackConv = new FloatIntConverter2(outAt);
      IntegerParam outRel = new IntegerParam(this.router,
            this.pointKind.address(this.pointKind.extraId(1)), 0,
            paramFactory.lookupScale("oR"));
      this.router.addHandler(outRel);
      mc.outReleaseConv = new FloatIntConverter2(outRel);
      mc.oBurn = this.createParam(
            this.pointKind.address(this.pointKind.extraId(2)), false);
      mc.addParam("oBurn", mc.oBurn);
      mc.oTransient = this.createParam(
            this.pointKind.address(this.pointKind.extraId(3)), false);
      mc.addParam("oTransient", mc.oTransient);
      
      mc.dRange = this.createScaledParam(
            this.pointKind.address(this.pointKind.extraId(4)),
            this.paramFactory.rangeScale);
      mc.addParam("dRange", mc.dRange);
      mc.dHold = this.createScaledParam(
            this.pointKind.address(this.pointKind.extraId(5)),
            this.paramFactory.lookupScale("duckHld"));
      mc.addParam("dHold", mc.dHold);
      
      // IntegerParam instances are not made by createParam, so each one needs its own
      // router.addHandler call to receive updates.
      mc.lRatio = new IntegerParam(this.router,
            this.pointKind.address(this.pointKind.extraId(6)), 0,
            this.paramFactory.lookupScale("lrc"));
      mc.addParam("lRatio", mc.lRatio);
      this.router.addHandler(mc.lRatio);
      
      mc.lAttack = this.createScaledParam(
            this.pointKind.address(this.pointKind.extraId(7)),
            this.paramFactory.lookupScale("lAt"));
      mc.addParam("lAttack", mc.lAttack);
      mc.lRelease = this.createScaledParam(
            this.pointKind.address(this.pointKind.extraId(8)),
            this.paramFactory.lookupScale("lRel"));
      mc.addParam("lRelease", mc.lRelease);
      mc.lMode = this.createParam(
            this.pointKind.address(this.pointKind.extraId(9)), false);
      mc.addParam("lMode", mc.lMode);
      mc.lInput = this.createScaledParam(
            this.pointKind.address(this.pointKind.extraId(10)),
            paramFactory.lookupScale("lInLvl"));
      mc.addParam("lInput", mc.lInput);
      mc.lOutput = this.createScaledParam(
            this.pointKind.address(this.pointKind.extraId(11)),
            paramFactory.lookupScale("lOutLvl"));
      mc.addParam("lOutput", mc.lOutput);
      
      // without a dedicated link parameter, input and output are linked locally
      if (this.pointKind.extraId(24) == 0) {
         mc.lLink = new LinkedFloatPair(mc.lInput, mc.lOutput);
         mc.addParam("lL", mc.lLink);
      }
      else {
         mc.lLink = this.createParam(
               this.pointKind.address(this.pointKind.extraId(24)), false);
         mc.addParam("lL", mc.lLink);
      }
      mc.miPeak = this.createParam(
            this.pointKind.address(this.pointKind.extraId(12)), false);
      mc.addParam("miPeak", mc.miPeak);
      mc.miThr = this.createScaledParam(
            this.pointKind.address(this.pointKind.extraId(13)),
            this.paramFactory.lookupScale("mThr"));
      mc.addParam("miThr", mc.miThr);
      mc.miRelease = this.createScaledParam(
            this.pointKind.address(this.pointKind.extraId(14)),
            this.paramFactory.lookupScale("mRel"));
      mc.addParam("miRelease", mc.miRelease);
      mc.optoLimit = this.createParam(
            this.pointKind.address(this.pointKind.extraId(15)), false);
      mc.addParam("optoTronikLimit", mc.optoLimit);
      mc.optoEmphasis = this.createScaledParam(
            this.pointKind.address(this.pointKind.extraId(16)),
            this.paramFactory.lookupScale("oTe"));
      mc.addParam("optoTronikEmphasis", mc.optoEmphasis);
      mc.optoPeak = this.createScaledParam(
            this.pointKind.address(this.pointKind.extraId(17)),
            this.paramFactory.lookupScale("oTPr"));
      mc.addParam("optoTronikPeakReduction", mc.optoPeak);
      mc.optoGain = this.createScaledParam(
            this.pointKind.address(this.pointKind.extraId(18)),
            this.paramFactory.lookupScale("oTG"));
      mc.addParam("optoTronikGain", mc.optoGain);
      // These parameters exist only on devices whose "sbc" flag is set; when it is absent the
      // fields stay null. Their ids are not in key order, for example threshold uses extra id 20.
      if (mixer.getDevice().getFlags().getBoolean("sbc", false)) {
         mc.sslAttack = this.createScaledParam(
               this.pointKind.address(this.pointKind.extraId(21)),
               this.paramFactory.lookupScale("sA"));
         mc.addParam("sslAttack", mc.sslAttack);
         mc.sslRelease = this.createScaledParam(
               this.pointKind.address(this.pointKind.extraId(22)),
               this.paramFactory.lookupScale("sRel"));
         mc.addParam("sslRelease", mc.sslRelease);
         mc.sslRatio = this.createScaledParam(
               this.pointKind.address(this.pointKind.extraId(23)),
               this.paramFactory.lookupScale("sRa"));
         mc.addParam("sslRatio", mc.sslRatio);
         mc.sslThreshold = this.createScaledParam(
               this.pointKind.address(this.pointKind.extraId(20)),
               this.paramFactory.lookupScale("sThr"));
         mc.addParam("sslThreshold", mc.sslThreshold);
      }
      // These parameters exist only when the device flag "cs" is set; the extra ids run from 25 to
      // 31 in the order given here, not in key order.
      if (plugin.mixer.getDevice().getFlags().getBoolean("cs", false)) {
         mc.csInput = this.createScaledParam(
               this.pointKind.address(this.pointKind.extraId(25)),
               this.paramFactory.lookupScale("csIn"));
         mc.addParam("csInput", mc.csInput);
         mc.csAt = this.createScaledParam(
               this.pointKind.address(this.pointKind.extraId(30)),
               this.paramFactory.lookupScale("csAt"));
         mc.addParam("csAt", mc.csAt);
         mc.csRel = this.createScaledParam(
               this.pointKind.address(this.pointKind.extraId(27)),
               this.paramFactory.lookupScale("csRel"));
         mc.addParam("csRel", mc.csRel);
         mc.csOut = this.createScaledParam(
               this.pointKind.address(this.pointKind.extraId(26)),
               this.paramFactory.lookupScale("csOut"));
         mc.addParam("csOut", mc.csOut);
         mc.csRat = new IntegerParam(this.router,
               this.pointKind.address(this.pointKind.extraId(28)), 0,
               paramFactory.lookupScale("csRat"));
         mc.addParam("csRat", mc.csRat);
         this.router.addHandler(mc.csRat);
         mc.csDet = new IntegerParam(this.router,
               this.pointKind.address(this.pointKind.extraId(31)), 0,
               paramFactory.lookupScale("csDet"));
         mc.addParam("csDet", mc.csDet);
         this.router.addHandler(mc.csDet);
         mc.csDist = new IntegerParam(this.router,
               this.pointKind.address(this.pointKind.extraId(29)), 0,
               paramFactory.lookupScale("csDist"));
         mc.addParam("csDist", mc.csDist);
         this.router.addHandler(mc.csDist);
      }
      // The listener is added before applyMode, so the initial mode and every later change go
      // through the same path.
      modeParam.addListener(mc);
      Integer v = (Integer) modeParam.getValue();
      mc.applyMode();
      
      return mc;
   }
   
}
