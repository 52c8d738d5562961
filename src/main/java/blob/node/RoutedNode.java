/*
 * A BaseNode variant that still registers TemperatureConfig but hands out GainParam scales and
 * resolves config paths through SimpleResolver, which also changes the paths createMuteGroups
 * uses.
 */
package blob.node;

import blob.delayline.DelayLine32Reverse;
import blob.delayline.DelayLineBase;
import blob.device4.CfgPathResolver;
import blob.device4.SimpleResolver;
import blob.console10.TemperatureConfig;
import blob.mackiedl.Dl32RSlot;
import blob.param3.GainParam;
import blob.ek.ChartScales;

public final class RoutedNode extends BaseNode {

	public RoutedNode(Dl32RSlot model, DelayLine32Reverse m) {
		super(model, m);

	}

	@Override
	public final ChartScales createMeters() {
		locator.register(new TemperatureConfig(this));
		return new GainParam(this);
	}

	@Override
	public final CfgPathResolver initDocument() {
		return new SimpleResolver((DelayLineBase) model);
	}
}
