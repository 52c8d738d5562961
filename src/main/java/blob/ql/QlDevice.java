/*
 * Describes the "QL" mixer family to the mixer framework. It gives fixed brand and device ids, a
 * lookup key, and a connection panel. It also supplies one firmware part per type, parses firmware
 * version strings, lists two mix output models, provides sixteen channel labels, and names the
 * meter configuration.
 */
package blob.ql;

import blob.clremote.ModelConnector;
import blob.devson.JsonObject;
import blob.discovery.BaseDiscovery;
import blob.choice.Holder;
import blob.labels.PlayModeLabels;
import blob.effects11.Compressor;
import blob.mixer15.BaseMixer;
import blob.mixer15.MixOutput;
import blob.device10.PartBase;
import blob.slots2.Selection;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

import java.util.Arrays;
import java.util.List;

public final class QlDevice extends BaseMixer {

	public QlDevice() {
		super("QL");
	}

	@Override
	public final int getBrandId() {
		return 5;
	}

	@Override
	public final String getKey() {
		return "yam_ql";
	}

	@Override
	public final boolean isEnabled() {
		return false;
	}

	@Override
	public final int getId() {
		return 26;
	}

	@Override
	public final BaseDiscovery createPanel(JsonObject storage, Selection panel) {
		// The panel ignores the selection and uses the same id, 26, that getId returns.
		return new ModelConnector(storage, 26);
	}

	@Override
	public final PartBase[] getFirmwares(int type) {
		// Each call returns a one-element array with a new QlModule for the requested type.
		return new PartBase[] {
						new QlModule(delegate, type),
		};
	}

	@Override
	public final VersionNumber parseCommand(String fw) {
		// The first character of fw is dropped before dotted parsing, so an empty fw throws
		// StringIndexOutOfBoundsException.
		return DottedVersion.parse(fw.substring(1), 2, 10);
	}

	@Override
	public final List<MixOutput> getMixOutputs() {
		// Each output pairs a model label with an index: QL1 is 0 and QL5 is 1.
		return Arrays.asList(new MixOutput("QL1", 0), new MixOutput("QL5", 1));
	}

	@Override
	public final Holder<String>[] getChannelLabels() {
		return createMixLabels(16);
	}

	@Override
	public final Compressor getMeterConfig() {
		return new PlayModeLabels();
	}

	@Override
	public final String getNotes() {
		return "yql";
	}
}
