package blob.theme4;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.fx5.FxEditor;
import blob.mixer34.Node2;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.sync5.Preset;
import blob.sync5.PresetStore;
import org.junit.jupiter.api.Test;

/** The FX presets of an X32 connected offline (the effect racks' "Preset": "New" saves rack 1, "Load" recalls it through the option's loader): a recalled preset puts back the rack's values of the time it was saved. */
class FxPresetScreenTest {

	@Test
	void aSavedPresetRecallsTheRacksValues() throws Exception {
		try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32")) {
			FxPresetScreen.FxPresetOption option = new FxPresetScreen.FxPresetOption(x32.service, x32.console);
			x32.onBus(() -> {
				x32.console.effects.banks[0].modulator.setValue(1, null);
				return null;
			});
			x32.settle();
			Model<Float> level = null;
			for (Node2 node : x32.console.effects.modules.get(0).getChildren()) {
				if (node.getName().equals("Level")) {
					@SuppressWarnings("unchecked")
					Model<Float> binding = (Model<Float>) (Model<?>) node.getDefaultBinding();
					level = binding;
				}
			}
			final Model<Float> rackLevel = level;
			final float saved = rackLevel.getValue();

			option.saveNewPreset("Verb");
			x32.onBus(() -> {
				rackLevel.setValue(saved + 7f, null);
				return null;
			});
			Preset verb = option.getItems().get(0);
			assertEquals("Verb", verb.getDisplayName());
			x32.onBus(() -> {
				new FxEditor.FxEditorFactory(x32.console, 0).loadInto(PresetStore.readConfig(verb), null);
				return null;
			});
			x32.settle();

			assertEquals(saved, rackLevel.getValue(), 0.01f);
		}
	}
}
