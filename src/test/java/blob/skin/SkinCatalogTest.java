package blob.skin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.common.GroupedBucket;
import blob.platform.AppEnvironment;
import blob.platform.Platform;
import blob.session5.SessionManager;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The theme editor's style list (SkinCatalog.load, as WidgetFactories.create reads the built-in theme): the styles marked with a group in the default theme, grouped and sorted by group, each with the key its preview is built by. */
class SkinCatalogTest {

	private Platform before;
	private AppEnvironment platform;

	@BeforeEach
	void usePlatform() {
		before = SessionManager.engine;
		platform = new AppEnvironment();
		SessionManager.engine = platform; // the built-in themes are read through it
	}

	@AfterEach
	void restorePlatform() {
		SessionManager.engine = before;
		platform.shutdownExecutor();
	}

	@Test
	void theDefaultThemesMarkedStylesAreGroupedForTheEditor() throws Exception {
		SkinCatalog catalog = new SkinCatalog();
		catalog.load();
		List<GroupedBucket<SkinEntry>> groups = catalog.groupByCategory();

		assertEquals(List.of("Backgrounds", "Buttons", "Controls", "Indicators", "Menus", "Text"),
				groups.stream().map(g -> g.key).collect(Collectors.toList()));
		List<String> keys = groups.get(2).items.stream().map(e -> e.key).collect(Collectors.toList());
		assertEquals(List.of("slider", "fader", "knob"), keys);
		assertTrue(catalog.entries.stream().noneMatch(e -> e.key.isEmpty()));
	}
}
