/*
 * Describes one mixer model to the surrounding framework: fixed identifiers and key, a discovery
 * panel built from the store, a single firmware part, dotted version parsing, one output layout,
 * 96 channel labels and a meter configuration.
 */
package blob.hd;

import blob.choice.Holder;
import blob.effects11.Compressor;
import blob.devson.JsonObject;
import blob.discovery.BaseDiscovery;
import blob.midasnet.DiscoveryService;
import blob.labels.PlayModeLabels;
import blob.mixer15.BaseMixer;
import blob.mixer15.MixOutput;
import blob.device10.PartBase;
import blob.slots2.Selection;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

import java.util.Collections;
import java.util.List;

public final class HdDescriptor extends BaseMixer {

	@Override
	public final int	getBrandId() {
		return 4;
	}

	@Override
	public final int	getId() {
		return 13;
	}
	
	@Override
	public final String	getKey() {
		return "m_hd";
	}
		

	@Override
	public final BaseDiscovery	createPanel(JsonObject store, Selection	lastMixerStore) {
		return new DiscoveryService(store);
	}
	

	@Override
	public final PartBase[]	getFirmwares(int delegateId) {
		// A new array and part are built on each call, bound to the inherited delegate and the
		// given id.
		return new PartBase[] {		
			new HdPlugin(delegate, delegateId)
		};
	}
	

	@Override
	public final VersionNumber	parseCommand(String text) {
		return DottedVersion.parse(text, 2, 10);
	}


	/**
	 * A single fixed output layout.
	 */
	@Override
	public final List<MixOutput>	getMixOutputs() {
		return 	Collections.singletonList(
			new MixOutput("HD96-24", 0)
		);
	}


	@Override
	public final Holder<String>[]	getChannelLabels() {
		return createMixLabels(96);
	}
	

	@Override
	public final Compressor	getMeterConfig() {
		return new PlayModeLabels();	
	}
	
	
	@Override
	public final String		getNotes() {
		return "midas-hd";
	}
	
	
	public HdDescriptor() {
		super("HD");
	}
}
