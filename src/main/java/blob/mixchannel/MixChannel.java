/*
 * Builds the processing modules for a mix channel track and fills in some of them only when
 * hasChannel reports the matching number. The footer needs 8, filter B needs 0, and filter F needs
 * 12. When 12 is absent, filter F falls back to the base pipeline, and filter A is never built.
 */
package blob.mixchannel;

import blob.effect7.IntControl;
import blob.equalizer4.BandEditor;
import blob.mixer13.GateModule;
import blob.mixer14.Channel;
import blob.trackpanels.BandEditorBuilder;
import blob.paths.PathBuilderFactory;
import blob.tracks.TrackPipeline;
import blob.link3.AbstractSendToggle;
import blob.stereolink.ChannelBuilder;
import blob.stereolink.SourceBuilder;

public final class MixChannel extends TrackPipeline {

	public MixChannel(MixChannelFactory delegate, Channel channel, MixRouteTable routeTable, PathBuilderFactory builderFactory) {
		super(delegate, channel, routeTable, builderFactory);
	}

	@Override
	public final AbstractSendToggle createFooter() {
		if (hasChannel(8)) {
			// A null footer means the track has no stereo link control.
			return new ChannelBuilder(this).buildChannel();
		}
		return null;
	}

	@Override
	public final IntControl createFilterA() {
		return null;
	}

	@Override
	public final GateModule createFilterB() {
		if (hasChannel(0)) {
			return new SourceBuilder(this).buildSource();
		}
		return null;
	}

	@Override
	public final BandEditor createFilterF() {
		if (hasChannel(12)) {
			// The 2 passed here is the only pipeline-specific argument the band editor builder
			// receives.
			return new BandEditorBuilder(this, 2).build();
		}
		return super.createFilterF();
	}
}
