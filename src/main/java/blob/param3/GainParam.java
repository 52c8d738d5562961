/*
 * A ControlSet for RoutedNode that changes only the input gain axis, using 3 in place of 0.5.
 */
package blob.param3;

import blob.scale.BaseScale;
import blob.ek.LinearAxis;
import blob.node.RoutedNode;

public final class GainParam extends ControlSet {

	public GainParam(RoutedNode model) {
		super(model);
	}

	@Override
	public final BaseScale createGain() {
		return new LinearAxis(0, 60, 3, " dB", 0, "Gain", 0);
	}
}
