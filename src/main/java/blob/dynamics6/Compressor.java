/*
 * Builds compressor or expander settings on a dynamics unit. The constructor reads all of its
 * controls from the unit. On/off, mix and gain come from the unit's bypass control and gain
 * models, and the sidechain comes from its key strip when one exists. Every other control binds
 * one of the unit's raw parameter slots to a scale from the unit's context. Channel enable checks
 * and channel selection go to the unit. Only the channel count depends on expander mode.
 */
package blob.dynamics6;

import blob.binding3.FloatProperty;
import blob.base2.FloatIntConverter2;
import blob.curves.CompressorCurve;
import blob.dynamics5.TapRoutingStrip;
import blob.mixer13.DynamicsSettings;
import blob.mixer13.ParamKeys;
import blob.mixer34.Key;

public final class Compressor extends DynamicsSettings {
	public static final Key<Integer> detectionParam = Key.ofInteger("det");
	public static final Key<Integer> envelopeParam = Key.ofInteger("env");
	/** Режим экспандера. */
	public final boolean expandMode;
	public final DynamicsUnit unit;

	public Compressor(DynamicsUnit dynamic, boolean expandMode) {
		super(dynamic.sideState);
		this.unit = dynamic;
		this.expandMode = expandMode;
		// Meter readings become dB through a new CompressorCurve, and state gets a fresh property
		// of its own, separate from the unit's sideState that was passed to the superclass.
		inputs.source = new CompressorCurve()::toDb;
		state = new FloatProperty();
		setOn(dynamic.bypassControl());
		setMix(dynamic.inputGain);
		setGain(dynamic.outputGain);
		TapRoutingStrip parent = dynamic.keyParam;
		// Without a key strip on the unit, setSidechain is never called.
		if(parent != null)
			setSidechain(parent);

		// Slot order is 0 threshold, 1 ratio, 2 knee, 3 detection, 4 attack, 5 hold, 6 release, 7
		// envelope and 8 auto time, and stored values follow these indexes. Hold uses the
		// context's gate hold scale, and knee is bound as an integer and wrapped as a float.
		setThreshold(dynamic.rawParams[0].floatBinding(dynamic.context.compThreshold));
		setRatio(dynamic.rawParams[1].floatBinding(dynamic.context.compRatio));
		setKnee(new FloatIntConverter2(dynamic.rawParams[2].integerBinding(dynamic.context.compKnee)));
		setAttack(dynamic.rawParams[4].floatBinding(dynamic.context.compAttack));
		setHold(dynamic.rawParams[5].floatBinding(dynamic.context.gateHold));
		setRelease(dynamic.rawParams[6].floatBinding(dynamic.context.compRelease));
		// Labels are listed in this order, with 0 as the default.
		setParam(detectionParam,
			dynamic.rawParams[3].createSelectorWithConverter(new String[]{"PEAK", "RMS"}, "Detection", 0f));
		setParam(envelopeParam,
			dynamic.rawParams[7].createSelectorWithConverter(new String[]{"LIN", "LOG"}, "Envelope", 0f));
		setParam(ParamKeys.DynamicsParams.autoTime, dynamic.rawParams[8].switchBinding(null, 0, 1));
	}

	@Override
	public final int getChannelCount() {
		// Expander mode reports 5 channels, compressor mode 2.
		if(expandMode) return 5;
		return 2;
	}

	@Override
	public final boolean isChannelEnabled(int action) {
		return unit.isChannelEnabled(action);
	}

	@Override
	public final void selectChannel(int action) {
		unit.selectChannel(action);
	}
}
