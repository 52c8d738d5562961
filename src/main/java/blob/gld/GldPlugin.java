/*
 * Registers the GLD mixer type under key "ah_gld", with id 4 and brand 1. It creates the console
 * panel from a JSON node and parses dotted version strings. It also supplies one GldStage firmware
 * part, a single mix output and the channel labels.
 */
package blob.gld;

import blob.slots2.Selection;
import blob.avantis.AvantisProduct;
import blob.choice.Holder;
import blob.console3.GldConsole;
import blob.devson.JsonObject;
import blob.discovery.BaseDiscovery;
import blob.mixer15.BaseMixer;
import blob.mixer15.MixOutput;
import blob.pafl2.PaflFollowLabel;
import blob.device10.PartBase;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;
import blob.effects11.Compressor;

import java.util.Collections;
import java.util.List;

public final class GldPlugin extends BaseMixer {
	
	public GldPlugin() {
		super("GLD");	
	}
	
	@Override
	public final int getId() {
		return 4;
	}
	
	@Override
	public final String getKey() {
		return "ah_gld";
	}
	
	@Override
	public final int getBrandId() {
		return 1;
	}
	
	@Override
	public final String getNotes() {
		return "gld";
	}
	
	@Override
	public final BaseDiscovery createPanel(JsonObject node, Selection input) {
		// The selection argument is not used; the console is built from the node alone.
		return new GldConsole(node);
	}
	
	@Override
	public final VersionNumber parseCommand(String version) {
		return DottedVersion.parse(version, 2, 10);
	}
	
	@Override
	public final PartBase[] getFirmwares(int count) {
		// Each call returns a one-element array with a new stage, built with the inherited
		// delegate and with count as its index.
		return new PartBase[] { new GldStage(delegate, count) };
	}
	
	@Override
	public final List<MixOutput> getMixOutputs() {
		// Exactly one mix output, named "GLD" at position 0.
		return Collections.singletonList(new MixOutput("GLD", 0));
	}
	
	@Override
	public final Holder<String>[] getChannelLabels() {
		return AvantisProduct.buildMixSources(20, 10);
	}
	
	@Override
	public final Compressor getMeterConfig() {
		return new PaflFollowLabel();
	}
}
