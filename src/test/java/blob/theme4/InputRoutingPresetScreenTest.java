package blob.theme4;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.mixservice.OfflineConsoles;
import blob.sync5.Preset;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

/** The input routing presets' "New" (LibraryView.saveItem -> the option's findItem, as InputRoutingPanel opens the library on an X32 connected offline): the console's current routing is stored under the name given and listed again. */
class InputRoutingPresetScreenTest {

	@Test
	void newStoresTheCurrentRoutingUnderItsName() throws Exception {
		try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32")) {
			InputRoutingPresetScreen.InputRoutingPresetOption option =
					new InputRoutingPresetScreen.InputRoutingPresetOption(x32.service, x32.console, 0);
			option.findItem("Stage A");
			option.findItem("Stage B");

			List<Preset> items = option.getItems();
			assertEquals(List.of("Stage A", "Stage B"),
					items.stream().map(Preset::getDisplayName).sorted().collect(Collectors.toList()));
			assertTrue(items.get(0).file.getName().startsWith("inRouting-"));
		}
	}
}
