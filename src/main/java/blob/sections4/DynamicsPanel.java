package blob.sections4;

import blob.channels5.ChannelStrip;
import blob.device5.DeviceNode;
import blob.equalizer4.Band;
import blob.equalizer4.BandNode;
import blob.mixer13.AbstractModule;
import blob.mixer13.DefaultSourceRouting;

/**
 * Input stage of a bus mixer's input strip: the low-cut band (on flag and frequency), the high-cut
 * band and the trim, bound to the peer's high-pass, high-cut and trim keys with the mixer's "Lowcut",
 * "hicut" and "Trim" scales, as nodes.ModeGroup builds the input stage of the other preset-bound
 * strips.
 */
public final class DynamicsPanel extends AbstractModule<DefaultSourceRouting, DeviceNode<?, ?>>
{
	public DynamicsPanel(ChannelStrip strip)
	{
		super(strip);
	}

	public DefaultSourceRouting createSections()
	{
		final var peer = factory.peer;
		final DefaultSourceRouting routing = new DefaultSourceRouting();
		final BandNode lowCut = new BandNode.LowCutBand();
		lowCut.setEnabled(boolParam(peer.getHighPassOn(), false));
		lowCut.setFreq(floatParam(peer.getHighPassFreq(), io.lowCutFreq));
		final BandNode highCut = new BandNode.HighCutBand();
		highCut.setFreq(floatParam(peer.getHighCutFreq(), io.getScale("hicut")));
		routing.setFilters(new Band[] {lowCut, highCut});
		routing.setTrim(floatParam(peer.getTrim(), io.trim));
		return routing;
	}
}
