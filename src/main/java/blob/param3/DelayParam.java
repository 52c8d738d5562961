/*
 * A delay-time axis whose base range runs from 0 to 115.8 in distance. Values are turned into
 * milliseconds and back using a speed of sound derived from the live temperature model.
 */
package blob.param3;

import blob.scale.BaseScale;
import blob.ek.LinearAxis;
import blob.model3.Model;

public final class DelayParam extends LinearAxis {
	private final Model<Float> temperature;

	public DelayParam(Model<Float> temperature) {
		super(0, 115.8f, 0.2f, " ms", 1, "Time", 0);
		this.temperature = temperature;
	}

	@Override
	public final float fractionToValue(float fraction) {
		// This calls the parent's fractionToRaw, so the value stays in axis units with no
		// millisecond conversion.
		return super.fractionToRaw(fraction);
	}

	@Override
	public final float valueToFraction(float raw) {
		return super.valueToPosition(raw);
	}

	// 331 + 0.6 * temperature is the speed of sound in m/s, turning milliseconds into distance
	@Override
	public final float valueToPosition(float raw) {
		// At a temperature of 20 the speed is 343, so 100 ms becomes 0.1 * 343 = 34.3 before the
		// base axis places it.
		return super.valueToPosition((raw / 1000f)* (331f+0.6f*soundSpeed()));
	}

	@Override
	public final float fractionToRaw(float fraction) {
		// This reverses the step above: 34.3 / 343 * 1000 gives 100 ms.
		return super.fractionToRaw(fraction) / (331f+0.6f*soundSpeed()) * 1000;
	}

	private float soundSpeed() {
		BaseScale si = temperature.getInfo();
		return si.fractionToRaw(si.valueToFraction(temperature.getValue()));
	}
}
