package blob.sqplus;

import blob.kw.CueBankSource;
import blob.kw.SceneBankSource;
import blob.binding5.Binding;
import blob.choice.Holder;
import blob.effects11.Compressor;
import blob.finder.SqPlusFinder;
import blob.mixer15.BaseMixer;
import blob.mixer15.MixOutput;
import blob.discovery.BaseDiscovery;
import blob.devson.JsonObject;
import blob.device10.PartBase;
import blob.mixer21.MixerConnection;
import blob.server.Server2;
import blob.slots2.Selection;
import blob.mixservice.ServiceContext;
import blob.sq.Sq4Device;
import blob.sq.Sq5Device;
import blob.sq.Sq6Device;
import blob.sqcompressor.SqCompressor;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

import java.util.Arrays;
import java.util.List;

/**
 * Descriptor for the SQ+ family: found by its own probe, and otherwise served as the SQ is (the
 * same session, models and firmware parts).
 */
public final class SqPlusModule extends BaseMixer {
	public SqPlusModule() {
		super("SQ+");
	}

	@Override
	public final int getId() {
		return 28;
	}

	@Override
	public final String getKey() {
		return "ah_sqplus";
	}

	@Override
	public final int getBrandId() {
		return 1;
	}

	@Override
	public final BaseDiscovery createPanel(JsonObject target, Selection dest) {
		return new MixerConnection(target, new SqPlusFinder(), new Server2());
	}

	@Override
	public final VersionNumber parseCommand(String s) {
		return DottedVersion.parse(s, 3, 10);
	}

	@Override
	public final List<MixOutput> getMixOutputs() {
		// The model names and indices MixerConnection reports.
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
		return "sqplus";
	}

	@Override
	public final List<Binding> createPages(ServiceContext context) {
		List<Binding> bindings = super.createPages(context);
		bindings.add(new SceneBankSource(context));
		bindings.add(new CueBankSource(context));
		return bindings;
	}

	@Override
	public final PartBase[] getFirmwares(int self) {
		return new PartBase[] {
			new Sq4Device(delegate, self),
			new Sq5Device(delegate, self),
			new Sq6Device(delegate, self),
		};
	}
}
