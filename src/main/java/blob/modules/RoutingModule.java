/*
 * Builds a dynamics key source for a strip: a routing model whose source parameter picks one of
 * the options listed by getSourceOptions, plus a one-band filter ring set as its filter chain.
 * Candidate values encode the kind of source: 65535 for the strip itself, input rows from 0, mix
 * rows from 768 and the main strip at 1024.
 */
package blob.modules;

import blob.model3.Model;
import blob.channel11.ChannelStrip;
import blob.ember.PathTables;
import blob.mixer13.AbstractModule;
import blob.mixer13.SourceChannel;
import blob.mixer13.SourceRouting;
import blob.mixer37.MixerBase;
import blob.equalizer4.Band;
import blob.equalizer4.BandNode;
import blob.equalizer4.CurveFunction;
import blob.equalizer4.Equalizer;
import blob.choice.Holder;
import blob.controls3.MixerControl;
import blob.track.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * Dynamics routing
 */
public final class RoutingModule extends AbstractModule<SourceRouting, ChannelStrip> {
	
	private final PathTables.DynamicsKeyPaths keyPaths;
	
	public RoutingModule(ChannelStrip stripIn, PathTables.DynamicsKeyPaths keyPaths) {
		super(stripIn);
		this.keyPaths = keyPaths;
	}
	
	public RoutingListModel build() {
		RoutingListModel routing = new RoutingListModel(factory.channelSet, io.curve);
		// The default 65535 equals the Self candidate's value, so the default picks the strip
		// itself; routing is passed in as the converter.
		Model sourceParam = paramSource.forIntConverter(
			keyPaths.sourcePath(), 65535, routing);
		registry.addHandler(sourceParam);
		routing.setSource(sourceParam);
		
		// Create a simple ring with one node
		Equalizer ring;
		(ring = new Equalizer()).setEnabled(boolParam(keyPaths.ringPath(), false));
		// The single node belongs to routing, not to the ring, and takes only frequency, Q and a
		// type selector; no gain is bound.
		BandNode node = new BandNode(0, routing);
		node.setFreq(floatParam(keyPaths.trimPath(), io.freqScale));
		node.setQ(floatParam(keyPaths.balancePath(), io.qValue));
		Model sw = paramSource.forFloat(keyPaths.selectPath(), 0, io.getScale("sF"));
		registry.addHandler(sw);
		node.setType(sw);
		ring.setBands(new Band[]{node});
		
		routing.setFilterChain(ring);
		
		return routing;
	}
	
	static final class RoutingListModel extends SourceChannel {
		
		private final MixerBase<?> mixer;
		
		private RoutingListModel(MixerBase<?> owner, CurveFunction layout) {
			super(layout);
			mixer = owner;
		}
		
		@Override
		public Holder<MixerControl>[] getSourceOptions() {
			List candidates = new ArrayList<>();
			
			// Candidate for the 'self', the channel itself
			candidates.add(Holder.of(
				new MixerControl.NamedControl("Self"),
				65535));
			
			int rowIndex;
			// Rows count every input, also those left out
			rowIndex = 0;
			for (Track ch : mixer.channelsInBlock(mixer.model.inputType)) {
				// Example: with inputs 0, 1 and 2 where input 1 is disabled, the options get
				// values 0 and 2.
				if (ch.isEnabled())
					candidates.add(Holder.of(ch, rowIndex));
				rowIndex++;
			}
			
			// Feed candidates are numbered from 768
			rowIndex = 768;
			for (Track ch : mixer.channelsInBlock(mixer.model.mixType)) {
				// Mix rows follow the same rule: a disabled mix still uses up its number, so the
				// third mix is 770 whether or not the second is shown.
				if (ch.isEnabled())
					candidates.add(Holder.of(ch, rowIndex));
				rowIndex++;
			}
			
			// Candidate for the master strip
			candidates.add(Holder.of(
				mixer.channels[mixer.model.mainType.start],
				1024));
			
			//noinspection unchecked
			return (Holder<MixerControl>[]) candidates.toArray(new Holder[0]);
		}
	}
}
