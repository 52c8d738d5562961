package blob.nodes;

import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.layers.LayerManager2;
import blob.mixservice.OfflineConsoles;
import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;

/** An Si strip keeps a colour of the program's own (the console has none): the layers save it, as the autosave on disconnect does. */
class LabelNodeTest {

	@Test
	void siStripColourIsSavedWithTheLayers() throws Exception {
		try (OfflineConsoles si = OfflineConsoles.connect(OfflineConsoles.SI, "Si Compact")) {
			LayerManager2 layers = (LayerManager2) si.service.session;
			File file = File.createTempFile("layer", ".json");
			file.deleteOnExit();
			si.onBus(() -> {
				si.console.channels[1].config.color.setValue(3, null);
				layers.exportTo(file);
				return null;
			});
			assertTrue(Files.readString(file.toPath()).contains("\"color\":3"));
		}
	}
}
