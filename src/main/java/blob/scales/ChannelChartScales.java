package blob.scales;

import blob.gain2.DynamicsProcessor;
import blob.mixer37.MixerBase;

/**
 * The scales of the plugin processor's channels: the same gain, dynamics, EQ and filter scales as
 * {@link DynamicsProcessor} gives the processors of this family.
 */
public final class ChannelChartScales extends DynamicsProcessor {

	public ChannelChartScales(MixerBase<?> mixer) {
		super(mixer);
	}
}
