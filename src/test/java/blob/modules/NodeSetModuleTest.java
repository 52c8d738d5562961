package blob.modules;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.channel14.ChannelRegistry;
import blob.devson.JsonObject;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.track.Track;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A Sonicview's outer EQ band types are integer choices (as every band type is): a channel preset saves band 1's type and an EQ recall sets it. */
class NodeSetModuleTest {

	@SuppressWarnings("unchecked")
	private static <T> Model<T> param(Track track, String path) {
		List<blob.mixer34.Node2> nodes = track.host.getChildrenByPath(path);
		return (Model<T>) nodes.get(nodes.size() - 1).getDefaultBinding();
	}

	@Test
	void outerBandTypeIsSavedAndRecalled() throws Exception {
		try (OfflineConsoles sv = OfflineConsoles.connect(23, "Sonicview 16")) {
			Track ch1 = sv.console.channels[0], ch2 = sv.console.channels[1];
			sv.onBus(() -> {
				param(ch1, "peq.bands.0.type").setValue(1, null);
				return null;
			});
			sv.settle();
			ChannelRegistry saving = new ChannelRegistry(sv.console);
			sv.onBus(() -> {
				saving.saveScope(ch1, -1);
				return null;
			});
			JsonObject preset = saving.getSettings();
			assertEquals(0, param(ch2, "peq.bands.0.type").getValue());

			ChannelRegistry recalling = new ChannelRegistry(sv.console);
			recalling.setSettings(preset);
			recalling.restoreScope(ch2, 1 << 4);
			sv.settle();

			assertEquals(1, param(ch2, "peq.bands.0.type").getValue());
		}
	}
}
