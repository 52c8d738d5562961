package blob.sections4;

import blob.channels5.ChannelStrip;
import blob.device5.DeviceNode;
import blob.equalizer4.Band;
import blob.equalizer4.BandNode;
import blob.gain2.SelectableGainParam;
import blob.labels4.ModuleParams;
import blob.mixer13.AbstractModule;
import blob.mixer13.DefaultSourceRouting;
import blob.mixer13.ParamKeys;
import blob.nodes.ModeGroup;

/**
 * Input stage of a bus mixer's input strip: the low-cut band (on flag and frequency), the high-cut
 * band and the trim, bound to the peer's high-pass, high-cut and trim keys with the mixer's "Lowcut",
 * "hicut" and "Trim" scales, and the head amp, as nodes.ModeGroup builds the input stage of the
 * other preset-bound strips.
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
		// The head amp that the mixer's input source reads (inputmode.ModeSelector), as
		// nodes.ModeGroup builds it: the input type (a mic input, 4, until the console tells), its
		// gain on the type's range, phantom power and the pad.
		final ModuleParams names = ((ChannelStrip) factory).peer;
		final var type = paramSource.forInt(peer.getInputType(), 4);
		routing.setParam(ModeGroup.inTypeKey, type).withDefault().setVisible(false);
		registry.addHandler(type);
		final var gain = paramSource.forFloat(names.getEntry2(), 0f, new SelectableGainParam());
		routing.setParam(ParamKeys.gain, gain).withDefault().setVisible(false);
		registry.addHandler(gain);
		final var phantom = paramSource.forBoolean(peer.getPhantom(), false);
		routing.setParam(ParamKeys.phantom, phantom).withDefault().setVisible(false);
		registry.addHandler(phantom);
		final var pad = paramSource.forBoolean(names.getEntry5(), false);
		routing.setParam(ParamKeys.pad, pad).withDefault().setVisible(false);
		registry.addHandler(pad);
		return routing;
	}
}
