/*
 * Dynamics unit settings that fill BaseEffect's slots with its own models. Each setter stores its
 * model and binds it as a node parameter, and setSidechain attaches the sidechain routing as a
 * child node. getDecay always returns null. getChannelCount reports 2 channels, and selectChannel
 * does nothing.
 */
package blob.mixer13;

import blob.base2.OnOffProperty;
import blob.binding3.FloatProperty;
import blob.effect7.BaseEffect;
import blob.equalizer4.Band;
import blob.equalizer4.BandContainer;
import blob.nodes2.Node2;
import blob.model3.Model;
import blob.scene3.Stored;
import blob.util.CollectionUtils;
import java.util.ArrayList;
import java.util.List;

public class DynamicsSettings extends BaseEffect {
	
	@Stored(key = "dyn.on")
	private Model<Boolean> on;
	@Stored(key = "dyn.gain")
	private Model<Float> gain;
	@Stored(key = "dyn.thr")
	private Model<Float> threshold;
	@Stored(key = "dyn.ratio")
	private Model<Float> ratio;
	@Stored(key = "dyn.knee")
	public Model<Float> knee;
	@Stored(key = "dyn.att")
	public Model<Float> attack;
	@Stored(key = "dyn.hld")
	public Model<Float> hold;
	@Stored(key = "dyn.rel")
	public Model<Float> release;
	@Stored(key = "dyn.mode")
	public Model<Integer> mode;
	@Stored(key = "dyn.mix")
	private Model<Float> mix;
	@Stored(key = "dyn.filter")
	public SourceRouting sidechain;
	/** The compressor type of the console's feature rule the strip was built with (0 = standard). */
	public int type;

	public DynamicsSettings() {
	}

	public DynamicsSettings(FloatProperty property) {
		super(property);
	}

	@Override
	public final Model<Boolean> getEnabled() {
		return this.on;
	}

	public final void setOn(Model<Boolean> on) {
		this.on = on;
		this.setParam(ParamKeys.on, on);
	}

	@Override
	public Model<Float> getGain() {
		return this.gain;
	}

	public final void setGain(Model<Float> gain) {
		this.gain = gain;
		this.setParam(ParamKeys.gain, gain);
	}

	@Override
	public Model<Float> getMix() {
		return this.mix;
	}

	public final void setMix(Model<Float> mix) {
		this.mix = mix;
		this.setParam(ParamKeys.mix, mix);
	}

	/**
	 * The BaseEffect getters return fields under other names: getPan gives threshold, getTone
	 * ratio, getAttack knee, getRelease attack, getThreshold hold, getRatio release and
	 * getParallelGroup mode. A change to one field shows up under the mapped slot.
	 */
	@Override
	public Model<Float> getPan() {
		return this.threshold;
	}

	public final void setThreshold(Model<Float> threshold) {
		this.threshold = threshold;
		// The threshold parameter node gets valueType 1, and no other parameter here sets one.
		this.setParam(ParamKeys.DynamicsParams.thr, threshold).valueType = 1;
	}

	@Override
	public final Model<Float> getTone() {
		return this.ratio;
	}

	public final void setRatio(Model<Float> ratio) {
		this.ratio = ratio;
		this.setParam(ParamKeys.DynamicsParams.ratio, ratio);
	}

	@Override
	public Model<Float> getDecay() {
		return null;
	}

	@Override
	public final Model<Float> getAttack() {
		return this.knee;
	}

	public final void setKnee(Model<Float> knee) {
		this.knee = knee;
		this.setParam(ParamKeys.DynamicsParams.knee, knee);
	}

	/**
	 * A null switch leaves both the soft knee and the knee untouched. Otherwise the switch is
	 * bound, and the knee is replaced by an OnOffProperty made from the switch and kneeWidth. Any
	 * knee set earlier is overwritten.
	 */
	public final void setSoftKnee(Model<Boolean> softKnee, float kneeWidth) {
		if (softKnee == null) {
			return;
		}
		this.setParam(ParamKeys.DynamicsParams.softKnee, softKnee);
		this.setKnee(new OnOffProperty(softKnee, kneeWidth));
	}

	@Override
	public final Model<Float> getRelease() {
		return this.attack;
	}

	public final void setAttack(Model<Float> attack) {
		this.attack = attack;
		this.setParam(ParamKeys.DynamicsParams.attack, attack);
	}

	@Override
	public final Model<Float> getThreshold() {
		return this.hold;
	}

	/** The hold model itself (getThreshold returns it too, under BaseEffect's slot name). */
	public final Model<Float> getHold() {
		return this.hold;
	}

	public final void setHold(Model<Float> hold) {
		this.hold = hold;
		this.setParam(ParamKeys.DynamicsParams.hold, hold);
	}

	@Override
	public final Model<Float> getRatio() {
		return this.release;
	}

	public final void setRelease(Model<Float> release) {
		this.release = release;
		this.setParam(ParamKeys.DynamicsParams.release, release);
	}

	@Override
	public final Model<Integer> getParallelGroup() {
		return this.mode;
	}

	/**
	 * The two ends of the unit's working range (see ChartScales.startRange and endRange), stored
	 * as its "start" and "end" parameters.
	 */
	public Model<Float> start, end;

	public final void setStart(Model<Float> start) {
		this.start = start;
		this.setParam("start", start);
	}

	public final void setEnd(Model<Float> end) {
		this.end = end;
		this.setParam("end", end);
	}

	/**
	 * The key source options of the unit (trackpanels.GatePanel and CompPanel): the sources it can
	 * be keyed from and the model of the chosen one, bound as its "src" parameter; null while it keys
	 * from its own signal.
	 */
	public ParamFactory<?> source;

	/**
	 * The source field is replaced even when it or its model is null. In that case no "src"
	 * parameter is bound, and one bound earlier is left as it was.
	 */
	public final void setSource(ParamFactory<?> source) {
		this.source = source;
		if (source != null && source.getModel() != null) {
			setParam(ParamKeys.SourceParams.src.name, source.getModel());
		}
	}

	public final void setMode(Model<Integer> reductionMode) {
		this.mode = reductionMode;
		this.setParam(ParamKeys.DynamicsParams.mode, reductionMode);
	}

	@Override
	public final SourceRouting getSidechainSource() {
		return this.sidechain;
	}

	/**
	 * The sidechain's properties are renamed to key "filter" and name "Sidechain" before the bands
	 * are checked, so these apply on every path.
	 */
	public final void setSidechain(SourceRouting sidechain) {
		this.sidechain = sidechain;
		Node2 layout = sidechain.getProperties();
		String key = "filter";
		layout.key = key;
		layout.name = "Sidechain";
		BandContainer filterChain;
		// A null band array attaches the sidechain without any band parameters, and an empty array
		// does the same through the length check below. Only the first band is exposed; later
		// bands stay inside the filter chain.
		if ((filterChain = sidechain.getFilterChain()).getBands() == null) {
			this.addChild(sidechain, false);
			return;
		}
		Band[] bands;
		// expose the first sidechain band's settings directly on the sidechain node
		if ((bands = filterChain.getBands()).length > 0) {
			Band first = bands[0];
			sidechain.setParam(ParamKeys.freq, first.getFreq());
			sidechain.setParam(ParamKeys.type, first.getType());
			sidechain.setParam(ParamKeys.on, filterChain.getEnabled());
		}
		this.addChild(sidechain, false);
	}

	@Override
	public int getChannelCount() {
		return 2;
	}

	@Override
	public boolean isChannelEnabled(int index) {
		if (index == this.getChannelCount()) {
			return true;
		}
		return false;
	}

	@Override
	public void selectChannel(int index) {
	}

	@Override
	public List<Model<Float>> getLevels() {
		List<Model<Float>> levels;
		(levels = new ArrayList<>()).add(this.threshold);
		levels.add(this.ratio);
		levels.add(this.attack);
		levels.add(this.hold);
		levels.add(this.release);
		CollectionUtils.removeIf(levels, level -> level == null);
		return levels;
	}

}
