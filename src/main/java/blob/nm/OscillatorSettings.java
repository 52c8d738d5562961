/*
 * Builds four settings models from paths given by the resolver: an enabled flag, a type, a pitch
 * and a level. Each model is registered with the node's event router and then served through the
 * ChannelSettings accessors. The type is the int setting, the level is the float setting and the
 * flag is the bool setting. The pitch is reachable only through the single ParamSet from
 * getParamSets. The list accessors return empty arrays and there is no output bus.
 */
package blob.nm;

import blob.paths.EventRouter;
import blob.model3.Model;
import blob.choice.Holder;
import blob.binding3.MaxFloatProperty;
import blob.mixer37.MixerBase;
import blob.node.BaseNode;
import blob.device4.CfgPathResolver;
import blob.mixer33.ChannelSettings;

public final class OscillatorSettings implements ChannelSettings {
	private final Model<Boolean> enabled;
	private final Model<Integer> oscType;
	/**
	 * Package-private because the anonymous ParamSet in getParamSets reads it as its level.
	 */
	final Model<Float> oscPitch;
	private final Model<Float> oscLevel;

	/**
	 * Each model starts at its default (false, 0 or 0.0F) until a routed event sets it; type and
	 * level take named scales from the node's meters, pitch takes the frequency scale.
	 */
	public OscillatorSettings(BaseNode node, CfgPathResolver resolver) {
		EventRouter router = node.getController();

		enabled = node.adapterFactory.forBoolean(resolver.cfgPath(), false);
		router.addHandler(enabled);

		oscType = node.adapterFactory.forIntFormatter(resolver.cfgPathNext2(), 0, node.meters.getScale("oscType"));
		router.addHandler(oscType);

		oscPitch = node.adapterFactory.forFloat(resolver.cfgPathNext3(), 0.0F, node.meters.freqScale);
		router.addHandler(oscPitch);

		oscLevel = node.adapterFactory.forFloat(resolver.cfgPathNext(), 0.0F, node.meters.getScale("oscLvl"));
		router.addHandler(oscLevel);
	}

	@Override
	public final Model<Integer> getIntSetting() {
		return oscType;
	}

	@Override
	public final Model<Float> getFloatSetting() {
		return oscLevel;
	}

	@Override
	public final Model<Boolean> getBoolSetting() {
		return enabled;
	}

	@Override
	public final Model<Boolean>[] getBoolSettings() {
		// Returns an empty array rather than null, so callers can loop without a null check.
		return new Model[0];
	}

	@Override
	public final Holder<String>[] getNames(MixerBase<?> mixer) {
		return new Holder[0];
	}

	@Override
	public final MaxFloatProperty getOutputBus() {
		return null;
	}

	@Override
	public final ParamSet[] getParamSets() {
		// Builds a new one-element array on each call; its only entry reports the pitch model as
		// its level and has no bool setting.
		return new ParamSet[]{new ParamSet() {
			@Override
			public final Model<Float> getLevel() {
				return oscPitch;
			}

			@Override
			public final Model<Boolean> getBoolSetting() {
				return null;
			}
		}};
	}
}
