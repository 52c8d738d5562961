/*
 * Keeps a scaled value and, once an offset control has been bound, a majority value, and adds
 * observers to both in step. It removes observers from both by index, and drops the majority value
 * when advance leaves it empty or reset clears it.
 */
package blob.mixer12;

import blob.model3.Model;
import blob.model4.ListenableValue;
import blob.model4.MajorityValue;
import blob.model4.ScaledValue;
import blob.scale.BaseScale;

public final class ProcessorChain {

	public ScaledValue primary;
	public MajorityValue secondary;

	public ProcessorChain(BaseScale base) {
		this.primary = new ScaledValue(base);
	}

	public final void bindControls(Model<Float> scale, Model<Boolean> scaleOffset) {
		primary.addObserver(scale);
		if(scaleOffset != null) {
			// The majority value is created only on the first bind that passes an offset control,
			// so a chain bound only with scale controls never has one.
			if(secondary == null) {
				secondary = new MajorityValue();
			}
			secondary.addObserver(scaleOffset);
		}
	}

	/**
	 * Both removals use the same idx, so for each bind the scale and offset controls must sit at
	 * the same position in their values.
	 */
	public final void advance(int idx) {
		primary.removeObserverAt(idx);
		if(secondary != null) {
			ListenableValue secondary1;
			(secondary1 = secondary).removeObserverAt(idx);
			// drop the secondary value once nothing is observed any more
			if(secondary1.isEmpty()) {
				secondary = null;
			}
		}

	}

	public final void reset() {
		primary.clearObservers();
		if(secondary != null) {
			secondary.clearObservers();
			secondary = null;
		}
	}

}
