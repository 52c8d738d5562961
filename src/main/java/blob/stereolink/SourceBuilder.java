/*
 * Builds a mix channel's gate module by handing the channel to a new GatePanel on each call.
 */
package blob.stereolink;

import blob.mixchannel.MixChannel;
import blob.mixer13.AbstractModule;
import blob.mixer13.GateModule;
import blob.trackpanels.GatePanel;
import blob.tracks.TrackPipeline;

public final class SourceBuilder extends AbstractModule<GateModule, TrackPipeline> {

	public SourceBuilder(MixChannel factory) {
		super(factory);
	}

	public final GateModule buildSource() {
		return new GatePanel(factory).buildGatePanel();
	}
}
