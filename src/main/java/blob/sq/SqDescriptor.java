/*
 * Describes the SQ mixer family. It supplies the identifiers, the version parser, the four model
 * outputs, twelve mix labels, SqCompressor metering and the part list. createPages extends the
 * inherited pages with scene and cue bank sources. getFirmwares returns the three device classes,
 * each with its own editor type and version list.
 */
package blob.sq;

import blob.kw.CueBankSource;
import blob.kw.SceneBankSource;
import blob.binding5.Binding;
import blob.choice.Holder;
import blob.effects11.Compressor;
import blob.mixer15.BaseMixer;
import blob.mixer15.MixOutput;
import blob.discovery.BaseDiscovery;
import blob.devson.JsonObject;
import blob.device10.PartBase;
import blob.mixer21.MixerConnection;
import blob.slots2.Selection;
import blob.mixservice.ServiceContext;
import blob.sqcompressor.SqCompressor;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

import java.util.Arrays;
import java.util.List;

public final class SqDescriptor extends BaseMixer {
	public SqDescriptor() {
		super("SQ");
	}

	@Override
	public final int getId() {
		return 5;
	}

	@Override
	public final String getKey() {
		return "ah_sq";
	}

	@Override
	public final int getBrandId() {
		return 0x1;
	}

	@Override
	public final BaseDiscovery createPanel(JsonObject target, Selection dest) {
		// Only the target is used; dest is ignored.
		return new MixerConnection(target);
	}

	@Override
	public final VersionNumber parseCommand(String s) {
		return DottedVersion.parse(s, 3, 10);
	}

	@Override
	public final List<MixOutput> getMixOutputs() {
		// Arrays.asList returns a fixed-size list, so callers cannot add or remove outputs. The
		// four outputs carry indexes 0–3 in model order.
		return Arrays.asList(
			new MixOutput("SQ-5", 0),
			new MixOutput("SQ-6", 1),
			new MixOutput("SQ-7", 2),
			new MixOutput("SQ-Rack", 3));
	}

	@Override
	public final Holder<String>[] getChannelLabels() {
		return createMixLabels(12);
	}

	@Override
	public final Compressor getMeterConfig() {
		return new SqCompressor();
	}

	@Override
	public final String getNotes() {
		return "sq";
	}

	@Override
	public final List<Binding> createPages(ServiceContext context) {
		// Depends on super.createPages returning a modifiable list; calling add on a fixed-size
		// list throws UnsupportedOperationException.
		List<Binding> bindings = super.createPages(context);
		bindings.add(new SceneBankSource(context));
		bindings.add(new CueBankSource(context));
		return bindings;
	}

	@Override
	public final PartBase[] getFirmwares(int self) {
		// New parts are created on every call, all sharing delegate and the same part index, in
		// the order 1.4, 1.5, 1.6.
		return new PartBase[] {
			new Sq4Device(delegate, self),
			new Sq5Device(delegate, self),
			new Sq6Device(delegate, self),
		};
	}
}
