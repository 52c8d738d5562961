package blob.align;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.adapter3.Adapter;
import blob.afs.ProjectScreen;
import blob.atlas.ControlPanel;
import blob.cell.Cell;
import blob.cell.ControlList;
import blob.channel3.EffectRack;
import blob.desktopapp.CommandLineArgs;
import blob.exec.TaskPoster;
import blob.log.Log;
import blob.log.LogSink;
import blob.mixservice.OfflineConsoles;
import blob.page.GridMetrics;
import blob.page.LayoutManager;
import blob.page.Page;
import blob.platform.Platform;
import blob.presets.PresetRegistry;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.session5.SessionManager;
import blob.timing.IntervalTimer;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;
import java.lang.reflect.Proxy;
import java.util.List;
import org.dranevik.mixingstation.gdx.desktop.DesktopController;
import org.dranevik.mixingstation.gdx.desktop.MsDesktopLauncher;
import org.junit.jupiter.api.Test;

/** The layout editor's paste on an offline X32: a pasted copy keeps its target; Paste and increment steps it once. */
class CanvasEditorTest {

	private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
		java.lang.reflect.Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	/** An engine part that does nothing: each call answers 0, false or null. */
	private static <T> T nothing(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) ->
				method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null));
	}

	/** The FX parameter of a pasted button. */
	private static int pastedFxIndex(CanvasEditor editor, ControlList sheet, Cell button, CanvasEditor.ItemModifier modifier) {
		editor.pasteItems(List.of(button), modifier);
		Cell copy = sheet.get(sheet.size() - 1);
		return ((EffectRack) copy.getActionSlots().get(0).layers.get(0)).fxIndex;
	}

	@Test
	void pasteKeepsTheTargetAndPasteAndIncrementStepsItOnce() throws Exception {
		Platform oldEngine = SessionManager.engine;
		IntervalTimer oldScheduler = SessionManager.scheduler;
		TaskPoster oldRenderer = SessionManager.renderer;
		LogSink oldSink = Log.sink;
		Application oldApp = Gdx.app;
		GL20 oldGl = Gdx.gl;
		Graphics oldGraphics = Gdx.graphics;
		try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32")) {
			GdxNativesLoader.load();
			Gdx.gl = nothing(GL20.class);
			Gdx.graphics = nothing(Graphics.class);
			// The main thread's queue runs what is posted at once.
			Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[]{Application.class},
					(proxy, method, args) -> {
						if (method.getName().equals("postRunnable")) ((Runnable) args[0]).run();
						return null;
					});
			DesktopController controller = new DesktopController(null, new CommandLineArgs(), null);
			DesktopScreen app = new DesktopScreen(new MsDesktopLauncher(a -> controller), controller);
			controller.session = Adapter.createById(OfflineConsoles.X32).createNode(app);
			ProjectScreen service = app.getService();
			service.console = x32.console;
			java.lang.reflect.Field theUnsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
			theUnsafe.setAccessible(true);
			sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
			ControlPanel blank = (ControlPanel) unsafe.allocateInstance(ControlPanel.class);
			Object atlas = unsafe.allocateInstance(blob.atlas.SpriteAtlas.class);
			set(com.badlogic.gdx.graphics.g2d.p.class, atlas, "regions", new com.badlogic.gdx.utils.Array<>());
			set(ControlPanel.class, blank, "atlas", atlas);
			set(ControlPanel.class, blank, "sizeSteps", new int[]{30, 20, 15, 13, 10, 8});
			set(ControlPanel.class, blank, "step", 4);
			CanvasEditor editor = new CanvasEditor(new ScreenManager(new blob.screen3.Screen() {
				@Override
				public ControlPanel getCanvas() {
					return blank;
				}
			}, app), new GridMetrics());
			LayoutManager layouts = new LayoutManager(service, null);
			Page page = new Page(layouts, "page", "Page");
			ControlList sheet = page.pickItems(1);
			editor.loadDocument(sheet, page, layouts);
			Cell button = sheet.getFactory(service).newEntry(PresetRegistry.findDefinition("btn")).build();
			EffectRack fx = service.resolveSelf().resolveName("fx");
			fx.fxIndex = 3;
			button.getActionSlots().get(0).layers.addLayer(fx);

			assertEquals(3, pastedFxIndex(editor, sheet, button, m -> {
			}));
			// Paste and increment, as LayoutEditor passes it.
			assertEquals(4, pastedFxIndex(editor, sheet, button, m -> m.getActionSlots().forEach(slot -> slot.layers.onUpdate())));
		} finally {
			SessionManager.stop();
			SessionManager.engine = oldEngine;
			SessionManager.scheduler = oldScheduler;
			SessionManager.renderer = oldRenderer;
			Log.sink = oldSink;
			Gdx.app = oldApp;
			Gdx.gl = oldGl;
			Gdx.graphics = oldGraphics;
		}
	}
}
