package blob.task;

import blob.format.Formats;
import blob.track.Slot;
import blob.track.Track;
import blob.mixer14.Channel;
import blob.mapping2.ChannelMap;
import blob.mixer13.ChannelSettings;
import blob.plugin2.PluginController;
import blob.strips3.ChannelManager;
import blob.strips3.ChannelStrip;
import blob.nodes.LabelNode;
import blob.nodes.OutputNode;
import blob.util.Supplier;

/**
 * Channel strip that builds an auxiliary track on the session's event bus for a DCA. The route
 * comes from count and channel, the config from a "DCA" label, the main mix from an OutputNode and
 * the meter from createTarget. The track is attached, then advance runs, and the track is
 * returned.
 */
public final class DcaTask extends ChannelStrip {
	public DcaTask(ChannelManager mgr, Channel view, ChannelMap source, Supplier.Function2 mapFactory) {
		super(mgr, view, source, mapFactory);
	}

	@Override
	public final Track buildAll() {
		// The track's config, main mix and meter are all set before attach, so attaching sees a
		// fully built track.
		output = new Track.Auxiliary(channelSet.session.getEventBus(), false);
		output.route = new Slot(count, channel);
		output.setConfig(createParams());
		output.setMainMix(new OutputNode(this));
		output.meter = createTarget();
		attach(output);
		advance();
		return output;
	}

	@Override
	public final ChannelSettings createParams() {
		// The label is one-based: sequence 0 is labelled with the number 1.
		String dca = "DCA " + Formats.twoDigits(sequence + 1);
		return new LabelNode(this, dca);
	}
}
