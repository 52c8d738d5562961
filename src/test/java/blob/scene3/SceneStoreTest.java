package blob.scene3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.adapter2.DataAdapter;
import blob.convert.Converters;
import blob.devson.JsonObject;
import blob.devson.JsonParser;
import blob.ek.ChartScales;
import blob.filter3.OptionSource;
import blob.inputs.ItemGroup;
import blob.inputs.ItemSource;
import blob.latency.DelayControl;
import blob.mixer31.AbstractMixer;
import blob.mixer32.ChannelListener;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.mutegroup.MuteGroupBase;
import blob.paths.EventRouter;
import blob.pipeline.BatchBuilder;
import blob.scene2.SceneNavigator;
import blob.settings.AppSettings;
import blob.slots2.Selection;
import blob.storage.StorageDir;
import blob.track.Track;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeoutException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Scenes of a console (scenedialog.NewSceneDialog, act.OfflineScenesPanel, offline.SceneRestorer): every labelled model the console's Stored members reach is saved to a name-slug .scene file, listed, renamed, deleted, and written back by label with the value's type restored. */
class SceneStoreTest {

	@TempDir
	Path dir;

	@Test
	void sceneIsSavedUnderItsSlugAndRestoredByLabel() throws Exception {
		Console console = new Console();
		console.strips[1].fader.setValue(-12.5f, null);
		console.strips[0].mute.setValue(true, null);
		console.bus.setValue(7, null);
		SceneStore store = new SceneStore(new StorageDir(dir.toFile()));

		SceneInfo info = store.saveScene(console, "Sound check 1");
		assertNotNull(info);
		assertEquals("Sound-check-1.scene", info.fileName);
		assertTrue(store.sceneExists("Sound check 1"));
		assertNull(store.saveScene(console, "Sound check 1")); // an overwrite is no new scene

		console.strips[1].fader.setValue(0f, null);
		console.strips[0].mute.setValue(false, null);
		console.bus.setValue(1, null);
		console.name.setValue("other", null);

		ValueRestorer restorer = new ValueRestorer();
		List<Integer> progress = new ArrayList<>();
		restorer.progressListener = progress::add;
		List<String> stored = new ArrayList<>();
		restorer.sink = new ValueSink() {
			@Override
			public void store(Model model, Object value) {
				stored.add(model.getLabel());
				model.setValue(value, this);
			}

			@Override
			public void cancel() {
			}
		};
		restorer.restore(console, store.loadScene(info));

		assertEquals(-12.5f, console.strips[1].fader.getValue());
		assertEquals(true, console.strips[0].mute.getValue());
		assertEquals(Integer.valueOf(7), console.bus.getValue()); // read back as a whole number, converted to the model's Integer
		assertEquals("main", console.name.getValue());
		assertEquals(6, stored.size()); // each saved value is applied once over both passes
		assertEquals(100, progress.get(progress.size() - 1));
		assertEquals(progress.stream().sorted().toList(), progress);
	}

	@Test
	void scenesAreListedRenamedAndDeleted() throws Exception {
		Console console = new Console();
		SceneStore store = new SceneStore(new StorageDir(dir.toFile()));
		SceneInfo first = store.saveScene(console, "Verse");
		store.saveScene(console, "Chorus");
		JsonParser parser = new JsonParser();
		parser.save(new JsonObject().putLong("time", 5L).putObject("data", new JsonObject()), dir.resolve("Bridge.scene").toFile());
		Files.writeString(dir.resolve("broken.scene"), "{\"time\": 1, \"name\": ");

		List<SceneInfo> listed = new ArrayList<>(store.listScenes());
		listed.sort(Comparator.comparing(s -> s.name));
		assertEquals(List.of("Bridge", "Chorus", "Verse"), listed.stream().map(s -> s.name).toList());
		assertEquals(5L, listed.get(0).timestamp);
		assertEquals("Bridge", parser.parseFile(dir.resolve("Bridge.scene").toFile()).getString("name", null)); // the name is written back

		store.renameScene(first, "Chorus");
		assertEquals("Chorus", first.name);
		assertEquals("Chorus.scene", first.fileName);
		assertFalse(new File(dir.toFile(), "Verse.scene").exists());
		assertEquals("Chorus", parser.parseFile(dir.resolve("Chorus.scene").toFile()).getString("name", null));
		assertEquals(2, store.listScenes().size()); // renaming onto a scene replaces it
		store.renameScene(first, "Chorus"); // the name of its own file: the scene stays
		assertEquals("Chorus", parser.parseFile(dir.resolve("Chorus.scene").toFile()).getString("name", null));

		assertTrue(store.deleteScene(first));
		assertFalse(store.deleteScene(first));
		assertFalse(store.sceneExists("Chorus"));
	}

	/** One strip's scene values, held as a console's channel strip holds them. */
	static final class Strip {
		@Stored
		final DataAdapter<Float> fader;
		@Stored
		final DataAdapter<Boolean> mute;

		Strip(EventRouter router, int n) {
			fader = DataAdapter.ofStore(router, "ch." + n + ".fader", 0f, Converters.FLOAT_CONVERTER);
			mute = DataAdapter.ofStore(router, "ch." + n + ".mute", false, Converters.BOOLEAN_CONVERTER);
		}
	}

	/** A console with two strips and two values of its own, as MixerBase keeps them: Stored members with labelled models. */
	static final class Console extends MixerBase<AbstractMixer> {
		private final EventRouter router = new EventRouter();
		@Stored(depth = 3)
		final Strip[] strips = {new Strip(router, 1), new Strip(router, 2)};
		@Stored
		final DataAdapter<Integer> bus = DataAdapter.ofStore(router, "cfg.bus", 0, Converters.INTEGER_CONVERTER);
		@Stored(depth = 1)
		final DataAdapter<String> name = DataAdapter.ofStore(router, "cfg.name", "main", Converters.STRING_CONVERTER);

		Console() {
			super(null);
		}

		@Override
		protected void configureChannels(AppSettings settings) {
		}

		@Override
		public <X extends ChannelListener> X createSceneModel() {
			return null;
		}

		@Override
		protected BatchBuilder createLevels(Selection request) {
			return null;
		}

		@Override
		public ItemSource createSource(Track ch, int gateType) {
			return null;
		}

		@Override
		protected AbstractMixer createModel() {
			return null;
		}

		@Override
		public int getChannelCount() {
			return 2;
		}

		@Override
		protected SceneNavigator createDynamics() {
			return null;
		}

		@Override
		protected ChartScales createMeters() {
			return null;
		}

		@Override
		protected MuteGroupBase[] createMuteGroups(AppSettings settings) {
			return null;
		}

		@Override
		protected List<ItemGroup> createInputGroups() {
			return null;
		}

		@Override
		protected DelayControl createRta() {
			return null;
		}

		@Override
		protected OptionSource createScope() {
			return null;
		}
	}
}
