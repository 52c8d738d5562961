/*
 * Describes the Wing console: its fixed id, key and brand, three output models, bus and matrix
 * channel labels, and its list of firmware descriptions. getFirmwares builds one part per firmware
 * with the newest first, and getLatestFirmware relies on that order by taking element 0.
 * parseCommand turns a reported firmware string into a version. createPages adds two extra pages
 * only when the console has a link.
 */
package blob.wing2;

import blob.slots2.Selection;
import blob.mixservice.ServiceContext;
import blob.choice.Holder;
import blob.binding5.Binding;
import blob.devson.JsonObject;
import blob.discovery.BaseDiscovery;
import blob.mixer15.BaseMixer;
import blob.mixer15.MixOutput;
import blob.oc.ChannelMapper;
import blob.oc.ChannelSelector;
import blob.wingremote.SyncSession;
import blob.labels.PlayModeLabels;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;
import blob.device10.PartBase;
import blob.effects11.Compressor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class WingDevice extends BaseMixer {

	public WingDevice() {
		super("Wing");
	}

	@Override
	public final int getId() {
		return 6;
	}

	@Override
	public final String getKey() {
		return "b_wing";
	}

	@Override
	public final int getBrandId() {
		return 0;
	}

	@Override
	public final BaseDiscovery createPanel(JsonObject data, Selection port) {
		return new SyncSession(data);
	}

	@Override
	public final PartBase getLatestFirmware(int badgeIndex) {
		// This stays correct only while getFirmwares keeps the newest part first, so a newer
		// firmware class must be added at the front.
		return getFirmwares(badgeIndex)[0];
	}

	/**
	 * Everything from the first hyphen on is dropped. If the full string also contains "develop",
	 * the minor part is raised by one and the later parts are set to zero. For example,
	 * "3.1.2-develop" parses as 3.1.2 and becomes 3.2.0, while "3.1.2-rc" stays 3.1.2. A string
	 * without a hyphen is never treated as a development build.
	 */
	@Override
	public final VersionNumber parseCommand(String text) {
		boolean develop = false;
		int index = text.indexOf("-");
		if (index != -1) {
			develop = text.contains("develop");
			text = text.substring(0, index);
		}
		DottedVersion version = DottedVersion.parse(text, 3, 10);
		if (develop) {
			// a development build counts as the next minor version
			int[] p = version.parts;
			// Edits the parsed version's parts array in place.
			p[1]++;
			for (int i = 2; i < p.length; i++) {
				p[i] = 0;
			}
		}
		return version;
	}

	@Override
	public final List<MixOutput> getMixOutputs() {
		// The ids are 0, 2 and 1, so a model's position in the list is not its id.
		return Arrays.asList(new MixOutput("Wing", 0), new MixOutput("Wing Rack", 2), new MixOutput("Wing Compact", 1));
	}

	@Override
	public final Holder<String>[] getChannelLabels() {
		// Bus 1 to 16 get ids 0 to 15 and Mtx 1 to 8 get ids 16 to 23, making 24 labels in all.
		List<Holder<String>> list = new ArrayList<>();
		int index = 0;
		for (int i = 1; i <= 16; i++) {
			list.add(Holder.of("Bus " + i, index++));
		}
		for (int i = 1; i <= 8; i++) {
			list.add(Holder.of("Mtx " + i, index++));
		}
		// The array is created raw because Java cannot create a generic array, hence the unchecked
		// cast.
		return (Holder<String>[]) list.toArray(new Holder[list.size()]);
	}

	@Override
	public final Compressor getMeterConfig() {
		return new PlayModeLabels();
	}

	@Override
	public final String getNotes() {
		return "wing";
	}

	@Override
	public final List<Binding> createPages(ServiceContext service) {
		List<Binding> extra = super.createPages(service);
		// When the console link holds no value, only the inherited pages are returned. Otherwise
		// the two channel pages are appended to the parent's list, which must therefore be
		// modifiable.
		if (service.getConsole().link.get() == null) {
			return extra;
		}
		extra.add(new ChannelMapper(service));
		extra.add(new ChannelSelector(service));
		return extra;
	}

	@Override
	public final PartBase[] getFirmwares(int badgeIndex) {
		// Newest first: 3.1.x, then 3.0.5 to 3.0.8, then 2.2 and 3.0.1 to 3.0.4, down to the base
		// 1.2 to 1.5. Each part gets the inherited delegate and the same badge index.
		return new PartBase[]{
				new ChannelDgSends(delegate, badgeIndex),
				new ChannelFlTaps(delegate, badgeIndex),
				new ChannelLocalIo(delegate, badgeIndex),
				new ChannelDcaSends(delegate, badgeIndex),
				new ChannelStereoSends(delegate, badgeIndex),
				new ChannelBusSends(delegate, badgeIndex),
				new ChannelMatrixSends(delegate, badgeIndex),
				new ChannelDelaySends(delegate, badgeIndex),
				new ChannelAuxSends(delegate, badgeIndex),
				new ChannelMixSends(delegate, badgeIndex),
				new ChannelBase(delegate, badgeIndex)
		};
	}
}
