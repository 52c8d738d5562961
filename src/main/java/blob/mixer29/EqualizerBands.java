/*
 * Builds a four-band equalizer editor for one channel strip. It creates a bypass toggle and, for
 * each band, frequency, gain and Q parameters, and registers every parameter with the strip's
 * lookup.
 */
package blob.mixer29;

import blob.base2.NotBinding;
import blob.equalizer4.BandEditor;
import blob.equalizer4.BandNode;
import blob.model3.Model;
import blob.processor2.BaseProcessor;
import blob.strip5.ChannelStrip;

public final class EqualizerBands extends BandEditor
{
	public EqualizerBands(ChannelStrip track)
	{
		super(track);
		
		Model<Boolean> bypass = track.channelSet.adapterFactory.forBoolean(track.prefix + "eq.bypass", false);
		track.lookup.addHandler(bypass);
		// The editor is enabled exactly while the bypass value is false.
		setEnabled(new NotBinding(bypass));

		BandNode[] bands = new BandNode[4];
		for(int i = 0; i < bands.length; i++)
		{
			// Band names are one-based, so index 0 yields prefix + "eq.b1".
			String n = track.prefix + "eq.b" + (i + 1);
			BandNode node = new BandNode(i, this);
			
			Model<Float> p1 = track.channelSet.adapterFactory.forFloat(n + ".freq", 0, track.clock.freqScale);
			track.lookup.addHandler(p1);
			node.setFreq(p1);
			
			p1 = track.channelSet.adapterFactory.forFloat(n + ".gain", .5f, track.clock.eqGain);
			track.lookup.addHandler(p1);
			node.setGain(p1);
			
			p1 = track.channelSet.adapterFactory.forFloat(n + ".q", .25f, track.clock.qValue);
			track.lookup.addHandler(p1);
			node.setQ(p1);
			
			bands[i] = node;
		}
		setBands(bands);
		
		applyTo(null);
	}
}
