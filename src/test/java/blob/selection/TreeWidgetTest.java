package blob.selection;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.desktopapp.CommandLineArgs;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.widget2.Label;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.dranevik.mixingstation.gdx.desktop.DesktopController;
import org.dranevik.mixingstation.gdx.desktop.MsDesktopLauncher;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The section strip of a routing grid (the input matrix's "FROM" row): a press on one section
 * released over the next one clicks neither, as a press and release on one section clicks it.
 */
class TreeWidgetTest {

	private final Application oldApp = Gdx.app;
	private final GL20 oldGl = Gdx.gl;
	private final Graphics oldGraphics = Gdx.graphics;

	/** An engine part that does nothing: each call answers 0, false or null. */
	private static <T> T nothing(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) ->
				method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null));
	}

	private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
		java.lang.reflect.Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	@AfterEach
	void close() {
		Gdx.app = oldApp;
		Gdx.gl = oldGl;
		Gdx.graphics = oldGraphics;
	}

	private static TreeNode<String> node(String title, String item) {
		TreeNode<String> node = new TreeNode<>();
		node.title = title;
		TreeItem<String> child = new TreeItem<>();
		child.label = item;
		node.children.add(child);
		return node;
	}

	@Test
	void aReleaseOverAnotherSectionClicksNone() throws Exception {
		Gdx.app = nothing(Application.class);
		GdxNativesLoader.load();
		Gdx.gl = nothing(GL20.class);
		Gdx.graphics = nothing(Graphics.class);
		DesktopController controller = new DesktopController(null, new CommandLineArgs(), null);
		DesktopScreen app = new DesktopScreen(new MsDesktopLauncher(a -> controller), controller);
		java.lang.reflect.Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		f.setAccessible(true);
		sun.misc.Unsafe unsafe = (sun.misc.Unsafe) f.get(null);
		blob.atlas.ControlPanel blank = (blob.atlas.ControlPanel) unsafe.allocateInstance(blob.atlas.ControlPanel.class);
		Object atlas = unsafe.allocateInstance(blob.atlas.SpriteAtlas.class);
		set(com.badlogic.gdx.graphics.g2d.p.class, atlas, "regions", new com.badlogic.gdx.utils.Array<>());
		set(blob.atlas.ControlPanel.class, blank, "atlas", atlas);
		set(blob.atlas.ControlPanel.class, blank, "sizeSteps", new int[]{30, 20, 15, 13, 10, 8});
		set(blob.atlas.ControlPanel.class, blank, "step", 4);
		blank.whitePixel = (com.badlogic.gdx.graphics.g2d.o) unsafe.allocateInstance(com.badlogic.gdx.graphics.g2d.o.class);
		ScreenManager screens = new ScreenManager(new blob.screen3.Screen() {
			@Override
			public blob.atlas.ControlPanel getCanvas() {
				return blank;
			}
		}, app);

		Sections<String> sections = new Sections<>();
		sections.list.add(node("Local 1-8", "8"));
		sections.list.add(node("Local 9-16", "9"));
		TreeColumn<String> column = new TreeColumn<>(screens, 2, new SelectionStyle());
		List<String> clicked = new ArrayList<>();
		TreeWidget<String> strip = new TreeWidget<>(screens, column, new SelectionStyle(),
				(pointer, hit) -> clicked.add(hit.parent.title), (context, item) -> new Label(context, item.label));
		column.model = sections;
		column.layout();
		strip.setModel(sections);
		strip.viewportWidth = 1000;
		strip.layout(0, 0, 1000, 1000);

		// Each section is one 45 px slot wide: "8" from 0 to 45, "9" from 45 to 90.
		strip.touchDown(40, 60, 0);
		strip.touchUp(50, 60, 0);
		assertEquals(List.of(), clicked);
		strip.touchDown(50, 60, 0);
		strip.touchUp(55, 60, 0);
		assertEquals(List.of("Local 9-16"), clicked);
	}
}
