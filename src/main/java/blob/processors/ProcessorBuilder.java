package blob.processors;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.binding3.GatedFloatProperty;
import blob.dynamics11.CompressorParams;
import blob.dynamics11.NotchEffect;
import blob.mixer13.AbstractModule;
import blob.mixer13.ParamKeys;
import blob.nodes.ProcessorNode;
import blob.param2.ZeroValue;
import blob.params7.IntegerParam;
import blob.prim.PrimitiveSpec;
import blob.processors2.DynamicsProcessor;

/**
 * Builds a channel's input processor (gate) from its processor node's codes, the way the
 * channel plugins build theirs (dynamics11.CompressorParamsFactory): on switch, attack,
 * hold, release, the gate's threshold and range, the upper and lower thresholds, speed, dual
 * expansion time, the side-chain routing and the gain mode, which picks the dynamics view of the track.
 */
public final class ProcessorBuilder extends AbstractModule<CompressorParams, DynamicsProcessor> {
	private final ProcessorNode ids;
	private final PrimitiveSpec config;
	private final ZeroValue sidechain;

	public ProcessorBuilder(DynamicsProcessor processor, ProcessorNode ids, PrimitiveSpec config, ZeroValue sidechain) {
		super(processor);
		this.ids = ids;
		this.config = config;
		this.sidechain = sidechain;
	}

	@Override
	public final CompressorParams build() {
		CompressorParams cmp = new CompressorParams(this.factory.output);
		cmp.paramSource = ids;
		configure(cmp);
		GatedFloatProperty meter = new GatedFloatProperty();
		// The meter stays gated off while the processor is off.
		meter.bindEnabled(cmp.enabled, 0.0F);
		cmp.meter = meter;
		cmp.getIntSource().addListener(cmp);
		cmp.applyGainMode();
		return cmp;
	}

	private void configure(CompressorParams cmp) {
		cmp.enabled = boolParam(ids.labelFor(ids.endCode()), false);
		cmp.setParam("on", cmp.enabled);
		cmp.drive = floatParam(ids.labelFor(ids.bodyCode()), io.gateAttack);
		cmp.setParam(ParamKeys.DynamicsParams.attack, cmp.drive);
		cmp.threshold = floatParam(ids.labelFor(ids.trailerCode()), io.gateHold);
		cmp.setParam(ParamKeys.DynamicsParams.hold, cmp.threshold);
		cmp.ratio = floatParam(ids.labelFor(ids.closingCode()), io.gateRelease);
		cmp.setParam(ParamKeys.DynamicsParams.release, cmp.ratio);
		cmp.fThreshold = floatParam(ids.labelFor(ids.headerCode()), io.gateThreshold);
		cmp.setParam("fThr", cmp.fThreshold).valueType = 1;
		cmp.fRange = floatParam(ids.labelFor(ids.footerCode()), io.gateRange);
		cmp.setParam("fRange", cmp.fRange);
		cmp.upperThreshold = floatParam(ids.labelFor(4098), io.gateThreshold);
		cmp.setParam("upperThr", cmp.upperThreshold).valueType = 1;
		cmp.lowerThreshold = floatParam(ids.labelFor(4099), io.gateThreshold);
		cmp.setParam("lowerThr", cmp.lowerThreshold).valueType = 1;
		cmp.speed = new IntegerParam(registry, ids.labelFor(4104), 0, () -> new ChoiceScale("Speed",
				new TextChoice[] { new TextChoice("Slow", 0, 0), new TextChoice("Medium", 1, 1),
						new TextChoice("Fast", 2, 2) }));
		cmp.setParam("pseSpeed", cmp.speed);
		registry.addHandler(cmp.speed);
		cmp.dualExpansionTime = boolParam(ids.labelFor(4096), false);
		cmp.setParam("dualExpTime", cmp.dualExpansionTime);
		cmp.chainRouting = new NotchEffect(factory, config, sidechain).build();
		// The gain mode starts at 12, the gain parameters.
		IntegerParam gainMode = new IntegerParam(registry, ids.labelFor(ids.getExtra()), 12, io.getScale("gm"));
		cmp.configureIntSource(gainMode);
		cmp.gainMode = gainMode;
		registry.addHandler(gainMode);
	}
}
