/*
 * Describes a mixer family to the rest of the program: a fixed id, key and brand number, a
 * discovery panel built from JSON, and per-slot firmware parts. Slot numbers 0 to 5 link
 * getFirmwares to the output list, where each named output carries its slot number. Slots outside
 * that range get no parts.
 */
package blob.mackiedl;

import blob.slots2.Selection;
import blob.choice.Holder;
import blob.devson.JsonObject;
import blob.device4.MandolinDiscovery;
import blob.discovery.BaseDiscovery;
import blob.mixer15.BaseMixer;
import blob.mixer15.MixOutput;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;
import blob.device10.PartBase;
import blob.effects11.Compressor;
import blob.labels.PlayModeLabels;

import java.util.Arrays;
import java.util.List;

/**
 * Mackie DL series mixers.
 */
public final class MackieDlDevice extends BaseMixer {

	public MackieDlDevice() { super("DL"); }

	@Override public final int getId() { return 9; }
	@Override public final String getKey() { return "mackie_dl"; }
	@Override public final int getBrandId() { return 3; }

	@Override public final BaseDiscovery createPanel(JsonObject json, Selection selection) {
		return new MandolinDiscovery(json);
	}

	/**
	 * Each call builds new parts bound to the inherited delegate. Slots 0 and 1 both use Dl32Slot,
	 * slots 3 and 4 both use Dl16Slot, and any other slot, e.g. 6 or -1, returns an empty array.
	 */
	@Override public final PartBase[] getFirmwares(int slot) {
		if (5 == slot) return new PartBase[] { new Dl1608Slot(delegate, slot) };
		if (0 == slot) return new PartBase[] { new Dl32Slot(delegate, slot) };
		if (1 == slot) return new PartBase[] { new Dl32Slot(delegate, slot) };
		if (2 == slot) return new PartBase[] { new Dl32RSlot(delegate, slot) };
		if (3 == slot) return new PartBase[] { new Dl16Slot(delegate, slot) };
		if (4 == slot) return new PartBase[] { new Dl16Slot(delegate, slot) };
		return new PartBase[0];
	}

	@Override public final VersionNumber parseCommand(String token) {
		return DottedVersion.parse(token, 3, 10);
	}

	/**
	 * The list order differs from slot order, but each output's number matches a slot in
	 * getFirmwares; e.g. the entry with 2 maps to Dl32RSlot.
	 */
	@Override public final List<MixOutput> getMixOutputs() {
		return Arrays.asList(
			new MixOutput("Dl32SE", 1),
			new MixOutput("Dl32S", 0),
			new MixOutput("Dl16SE", 4),
			new MixOutput("Dl16S", 3),
			new MixOutput("Dl32R", 2),
			new MixOutput("Dl1608", 5)
		);
	}

	/**
	 * Labels come from createMixLabels with a count of 14.
	 */
	@Override public final Holder<String>[] getChannelLabels() { return createMixLabels(14); }
	@Override public final Compressor getMeterConfig() { return new PlayModeLabels(); }
	@Override public final String getNotes() { return "dl"; }

}
