/*
 * Keeps a track's dependent levels in step with its input gain. attach binds to the gain model of
 * the track's current mic input and rebinds whenever that input changes. Each owned gain change is
 * converted to raw units, and the difference is applied to every target chosen by collectTargets,
 * with inverted targets moving the opposite way. bounds reports the gain range for which no dB
 * target would leave its scale, and detach drops both listeners.
 */
package blob.autogain;

import blob.mixer37.MicInput;
import blob.mixer37.MixerBase;
import blob.inputs.ItemSource;
import blob.sends.SendGroup;
import blob.sends.SendPoint;
import blob.sends.SendSlot;
import blob.effect7.BaseEffect;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.rhythm.MathUtil;
import blob.scale.BaseScale;
import blob.track.Track;
import blob.util.BitUtils;

import java.util.ArrayList;
import java.util.List;

public final class Gain implements DataListener {

	private final MixerBase<?> mixes;
	
	private final Track track;
	
	private final GainSettings settings;
	private final DataListener<MicInput> listener = (mic, ignored) -> bindSource(mic.gain);

	public Gain(MixerBase<?> mixes, Track target, GainSettings settings) {
		this.mixes = mixes;
		this.track = target;
		this.settings = settings;
	}

	/**
	 * Last gain seen, in raw units; it is the base for both the shift difference and bounds.
	 */
	private float value;
	private Model<Float> source;
	private ItemSource control;
	
	public final void attach() {						
		control = mixes.createSource(track, 0);
		control.addListener(listener);
		// Called once directly so the current input's gain is bound at once, not only after the
		// input next changes.
		listener.dataChanged(control.getCurrent(), null);		
	}

	public final float[] bounds() {
		float[] targetRange = targetRange();
		// Example: value 20 with margins {10, 5} gives {10, 25}.
		return new float[] { value - targetRange[0], value + targetRange[1] };
	}

	private float[] targetRange() {		
		// With no targets, both margins stay at 2147483647, so the bounds are effectively open.
		float lowMargin = 2147483647;
		float highMargin = 2147483647;
		List<Target> targets; 
		targets = collectTargets();
		for(Target t : targets) {
			float[] bounds = t.range();
			lowMargin = Math.min(lowMargin, bounds[0]);
			highMargin = Math.min(highMargin, bounds[1]);
		}
		return new float[] { lowMargin, highMargin };
	}
	
	static class Target {
		protected final Model<Float> param;

		private Target(Model<Float> p) {
			this.param = p;
		}							

		public void shift(float diff) {
			moveParam(param, diff);
		}
		
		public float[] range() {
			BaseScale info = param.getInfo();
			// Parameters not shown in dB report a fixed margin of 100 each way.
			if(!" dB".equals(info.getFormatPattern())) return new float[] { 100, 100 };
			float min = info.fractionToRaw(0);
			float max = info.fractionToRaw(1);
			float value = param.getValue();
			float rawValue = info.valueToFraction(value);
			rawValue = info.fractionToRaw(rawValue);
			// At or below -80, the low margin is fixed at 100; moveParam leaves parameters below
			// -80 unmoved.
			if(rawValue <= -80f) {
				return new float[] { 100, max - rawValue };
			}
			// Example: a scale of -90..10 at -10 gives {80, 20}.
			return new float[] { rawValue - min, max - rawValue };
		}
	
		protected final void moveParam(Model<Float> p, float diff) {
			BaseScale info = p.getInfo();
			if(!" dB".equals(info.getFormatPattern())) return;
			if(BitUtils.hasMask(info.getDigits(), 0x20))
				diff = -diff;
			float value = p.getValue();
			float raw = info.valueToFraction(value);
			raw = info.fractionToRaw(raw);
			if(raw < -80f) return;
			float val = raw + diff;
			// The shifted raw value becomes a position clamped to 0..1, so a target stops at the
			// end of its scale.
			val = info.valueToPosition(val);
			val = MathUtil.clamp01(val);
			p.setValue(info.fractionToValue(info.snap(val)), this);					
		}
	}
	
	static final class InvertedTarget extends Target {

		InvertedTarget(Model<Float> p) {
			super(p);
		}
		
		@Override
		public final void shift(float diff){
			moveParam(param, -diff);
		}
		
		@Override
		public final float[] range() {
			float[] range = super.range();
			float tmp = range[0];
			range[0] = range[1];
			range[1] = tmp;
			return range;
		}				
	}

	private float readValue() {
		BaseScale info = source.getInfo();
		float v = source.getValue();
		v = info.fractionToRaw(info.valueToFraction(v));
		return v;
	}
	
	private void bindSource(Model<Float> src) {
		if(this.source != null) this.source.removeListener(this);
		if(src == null) return;
		this.source = src;
		this.value = readValue();
		src.addListener(this);			
	}
	
	public final void detach() {
		if(this.control != null)
			this.control.removeListener(listener);
		if(this.source != null)
			this.source.removeListener(this);	
	}

	private void onChanged(Object owner) {
		// Ownerless changes are ignored and value is not updated, so they fold into the next owned
		// change. From 10, an ownerless change to 12 and then an owned one to 13 shifts targets by
		// 3.
		if(owner == null) return;
		float newValue = readValue();
		float diff = newValue - value;
		value = newValue;
		shiftAll(diff);
	}

	@Override
	public final void dataChanged(Object before, Object owner) {
		Float old = (Float) before;
		onChanged(owner);
	}
	
	private void shiftAll(float diff) {
		List<Target> targets = collectTargets();
		for(Target t : targets) {
			t.shift(diff);
		}
	}
	
	/**
	 * Rebuilt on every call, so it reflects the current settings and track state.
	 */
	private List<Target> collectTargets() {
		List<Target> targets = new ArrayList<Target>();
		BaseEffect g;
		Model<Float> p;
		if(settings.adjustGate && (g = track.getGate())!= null && (p = g.getPan()) != null) {
			targets.add(new Target(p));
		}
		if(settings.adjustComp && track.getDynamics() != null && (p = track.getDynamics().getPan()) != null) {
			targets.add(new Target(p));
		}			
		Model<Float> t;
		if(track.hasMainMix()) {
			SendGroup mixSlot = track.mainMix;
			// Sends are considered only when sendFilter is 1. A send with a level qualifies if it
			// has no tap and is fixed, or if its tap's current choice is a pre SendPoint.
			if(settings.sendFilter == 1) {
				for(SendSlot q : mixSlot.sends) {							
					if(q.level == null) continue;
					if(q.tap == null) {
						if(q.isFixed()) {
							targets.add(new InvertedTarget(q.level));
						}
						else {
							continue;
						}
					}
					else {
						SendPoint internalTapper = (SendPoint) q.tap.getInfo().getChoice(q.tap.getValue());
						if(internalTapper == null) continue;
						if(internalTapper.isPre()) {
							targets.add(new InvertedTarget(q.level));
						}
						else {
							continue;
						}
					}
				}
			}
				
		}
		// The main fader and mono level are added as inverted targets.
		if(settings.adjustMain)
			targets.add(new InvertedTarget(track.mainMix.fader));
		if(settings.adjustAuxMain && (t = track.mainMix.monoLevel) != null)
			targets.add(new InvertedTarget(t));	
		return targets;
	}
	
}
