package blob.gain2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.channel14.ChannelRegistry;
import blob.devson.JsonObject;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.track.Track;
import java.util.List;
import org.junit.jupiter.api.Test;

/** GLD channel presets hold the type of the EQ's outer bands and of the preamp filter on the GLD's own choice scales, and an EQ recall sets them. */
class DynamicsProcessorTest {

	@SuppressWarnings("unchecked")
	private static <T> Model<T> param(Track track, String path) {
		List<blob.mixer34.Node2> nodes = track.host.getChildrenByPath(path);
		return (Model<T>) nodes.get(nodes.size() - 1).getDefaultBinding();
	}

	@Test
	void outerBandAndPreampTypesAreSavedAndRecalled() throws Exception {
		try (OfflineConsoles gld = OfflineConsoles.connect(4, "GLD")) {
			Track ch1 = gld.console.channels[0], ch2 = gld.console.channels[1];
			gld.onBus(() -> {
				param(ch1, "peq.bands.0.type").setValue(1, null);
				param(ch1, "preamp.filter.0.type").setValue(3, null);
				return null;
			});
			gld.settle();
			ChannelRegistry saving = new ChannelRegistry(gld.console);
			gld.onBus(() -> {
				saving.saveScope(ch1, -1);
				return null;
			});
			JsonObject preset = saving.getSettings();
			assertEquals(0, param(ch2, "peq.bands.0.type").getValue());

			ChannelRegistry recalling = new ChannelRegistry(gld.console);
			recalling.setSettings(preset);
			recalling.restoreScope(ch2, 1 << 4);
			gld.settle();

			assertEquals(1, param(ch2, "peq.bands.0.type").getValue());
			assertEquals(3, param(ch2, "preamp.filter.0.type").getValue());
		}
	}
}
