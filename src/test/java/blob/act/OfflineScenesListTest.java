package blob.act;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.atlas.ControlPanel;
import blob.desktopapp.CommandLineArgs;
import blob.grid.CheckableTable;
import blob.grid.GridTable;
import blob.grid.Table;
import blob.scene3.SceneInfo;
import blob.scene5.Actor;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.scroll.ScrollPane;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ae;
import com.badlogic.gdx.graphics.g2d.o;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.dranevik.mixingstation.gdx.desktop.DesktopController;
import org.dranevik.mixingstation.gdx.desktop.MsDesktopLauncher;
import org.junit.jupiter.api.Test;

/**
 * The offline scene list as the Offline Scenes screen shows it: the "Name / Edited" header is one
 * row high at the top of the list and the scenes' rows follow directly under it; the rest of the
 * page stays empty.
 */
class OfflineScenesListTest {

	@Test
	void rowsLieDirectlyUnderTheHeader() throws Exception {
		Application oldApp = Gdx.app;
		try {
			// The labels' text passes are posted to the main thread, which this test does not run.
			Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
					new Class<?>[]{Application.class}, (proxy, method, args) -> null);
			DesktopController controller = new DesktopController(null, new CommandLineArgs(), null);
			DesktopScreen app = new DesktopScreen(new MsDesktopLauncher(a -> controller), controller);
			// A canvas without GL: the widgets are laid out, not drawn.
			Field unsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
			unsafe.setAccessible(true);
			ControlPanel blank = (ControlPanel) ((sun.misc.Unsafe) unsafe.get(null)).allocateInstance(ControlPanel.class);
			// Its white pixel, a region of no texture, and its text sizes (ControlPanel.clampSize).
			blank.whitePixel = new o(new ae());
			Field steps = ControlPanel.class.getDeclaredField("sizeSteps"), step = ControlPanel.class.getDeclaredField("step");
			steps.setAccessible(true);
			step.setAccessible(true);
			steps.set(blank, new int[]{ControlPanel.SIZE_SMALL});
			step.setInt(blank, 1);
			ScreenManager screens = new ScreenManager(new blob.screen3.Screen() {
				@Override
				public ControlPanel getCanvas() {
					return blank;
				}
			}, app);

			OfflineScenesPanel.SceneListContent content = new OfflineScenesPanel.SceneListContent(screens);
			content.showScenes(List.of(new SceneInfo("Verse", 0, "Verse.scene"), new SceneInfo("Chorus", 0, "Chorus.scene")), null);
			content.layout(0, 0, 800, 600);

			GridTable<?> table = (GridTable<?>) content.children.stream().filter(GridTable.class::isInstance).findFirst().get();
			List<Actor> parts = new ArrayList<>(table.children);
			for (Actor a : table.children) if (a instanceof ScrollPane) ((ScrollPane) a).forEach(parts::add);
			Actor header = parts.stream().filter(CheckableTable.class::isInstance).findFirst().get();
			List<Actor> rows = parts.stream().filter(a -> a instanceof Table && !(a instanceof CheckableTable)).toList();
			assertEquals(2, rows.size());
			assertEquals(table.originY, header.originY, 1f);
			assertEquals(header.originY + header.boundsHeight, rows.get(0).originY, 1f);
			assertEquals(rows.get(0).originY + rows.get(0).boundsHeight, rows.get(1).originY, 1f);
			assertTrue(rows.get(1).originY + rows.get(1).boundsHeight < table.originY + table.boundsHeight / 2,
					"header " + header.boundsHeight + ", rows end " + (rows.get(1).originY + rows.get(1).boundsHeight)
							+ " of " + table.boundsHeight);
		} finally {
			Gdx.app = oldApp;
		}
	}
}
