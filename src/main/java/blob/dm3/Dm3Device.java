/*
 * Describes the DM3 model: its fixed brand id, id and key, the YamahaDriver it connects through,
 * the two slot parts it offers per index, how version text is parsed, and its two output variants,
 * DM3 and DM3S.
 */
package blob.dm3;

import blob.choice.Holder;
import blob.discovery.BaseDiscovery;
import blob.device10.PartBase;
import blob.devson.JsonObject;
import blob.effects11.Compressor;
import blob.mixer15.BaseMixer;
import blob.mixer15.MixOutput;
import blob.slots2.Selection;
import blob.labels.PlayModeLabels;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;
import blob.yamaha.YamahaDriver;

import java.util.Arrays;
import java.util.List;

public final class Dm3Device extends BaseMixer {

	public Dm3Device() {
		super("DM3");
	}

	@Override
	public final int getBrandId() {
		return 5;
	}

	@Override
	public final int getId() {
		return 14;
	}

	@Override
	public final String getKey() {
		return "yam_dm3";
	}

	@Override
	public final BaseDiscovery createPanel(JsonObject config, Selection network) {
		// A null config is replaced by an empty one so the flag below can be written.
		if (config == null) {
			config = new JsonObject();
		}
		if (network.valid) {
			config.putBoolean("sm", true);
		}
		return new YamahaDriver(config);
	}

	@Override
	public final PartBase[] getFirmwares(int count) {
		// A count of -1 yields no parts; any other value becomes the index of both a DanteSlot and
		// an AmmSlot.
		if (count == -1) {
			return new PartBase[0];
		}
		return new PartBase[]{
			new DanteSlot(delegate, count),
			new AmmSlot(delegate, count)
		};
	}

	@Override
	public final VersionNumber parseCommand(String value) {
		// Every V is removed before parsing, so "V1.10" is parsed as "1.10".
		return DottedVersion.parse(value.replace("V", ""), 2, 10);
	}

	@Override
	public final List<MixOutput> getMixOutputs() {
		return Arrays.asList(
			new MixOutput("DM3", 0),
			new MixOutput("DM3S", 1)
		);
	}

	@Override
	public final Holder<String>[] getChannelLabels() {
		return createMixLabels(6);
	}

	@Override
	public final Compressor getMeterConfig() {
		return new PlayModeLabels();
	}

	@Override
	public final String getNotes() {
		return "yamaha-dm";
	}
}
