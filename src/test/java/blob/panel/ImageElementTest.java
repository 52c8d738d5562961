package blob.panel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.atlas.ControlPanel;
import blob.atlas.ImageEntry;
import blob.desktopapp.CommandLineArgs;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.dranevik.mixingstation.gdx.desktop.DesktopController;
import org.dranevik.mixingstation.gdx.desktop.MsDesktopLauncher;
import org.junit.jupiter.api.Test;

/** The image picker of a layout's image element: its user tab after one of the images is deleted. */
class ImageElementTest {

	/** An engine part that does nothing: each call answers 0, false or null. */
	private static <T> T nothing(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) ->
				method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null));
	}

	private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	/** After deleting image a, the tile of image b still picks b from the shortened image list. */
	@Test
	void aTileAfterADeletedImagePicksItsOwnImage() throws Exception {
		Application oldApp = Gdx.app;
		GL20 oldGl = Gdx.gl;
		Graphics oldGraphics = Gdx.graphics;
		try {
			// The tiles' icons make a texture at load, which a GL that does nothing takes.
			Gdx.app = nothing(Application.class);
			GdxNativesLoader.load();
			Gdx.gl = nothing(GL20.class);
			Gdx.graphics = nothing(Graphics.class);
			DesktopController controller = new DesktopController(null, new CommandLineArgs(), null);
			DesktopScreen app = new DesktopScreen(new MsDesktopLauncher(a -> controller), controller);
			Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
			f.setAccessible(true);
			sun.misc.Unsafe unsafe = (sun.misc.Unsafe) f.get(null);
			// A blank canvas stands for the window: an empty atlas, its text sizes and its white pixel.
			ControlPanel blank = (ControlPanel) unsafe.allocateInstance(ControlPanel.class);
			Object atlas = unsafe.allocateInstance(blob.atlas.SpriteAtlas.class);
			set(com.badlogic.gdx.graphics.g2d.p.class, atlas, "regions", new com.badlogic.gdx.utils.Array<>());
			set(ControlPanel.class, blank, "atlas", atlas);
			set(ControlPanel.class, blank, "sizeSteps", new int[]{30, 20, 15, 13, 10, 8});
			set(ControlPanel.class, blank, "step", 4);
			blank.whitePixel = (com.badlogic.gdx.graphics.g2d.o) unsafe.allocateInstance(com.badlogic.gdx.graphics.g2d.o.class);
			ScreenManager screens = new ScreenManager(new blob.screen3.Screen() {
				@Override
				public ControlPanel getCanvas() {
					return blank;
				}
			}, app);
			List<ImageEntry> images = new ArrayList<>(Arrays.asList(new ImageEntry("None", "", true),
					new ImageEntry("a", "a.png", false), new ImageEntry("b", "b.png", false), new ImageEntry("c", "c.png", false)));
			ImageElement.ImagePicker picker = new ImageElement.ImagePicker(screens, images, 1, i -> {},
					(position, image) -> images.remove(image));
			// The popup is not shown, so its menu row is empty.
			set(blob.popup.AbstractPopup.class, picker, "menuItems", new blob.scene5.Actor[0]);
			picker.layout(0, 0, 800, 600);
			picker.onClick(1, images.get(1));
			Field views = ImageElement.ImagePicker.class.getDeclaredField("itemViews");
			views.setAccessible(true);
			ImageElement.ImageItem b = ((List<ImageElement.ImageItem>) views.get(picker)).get(0);
			assertEquals("b", images.get(b.tile.clickIndex).name);
		} finally {
			Gdx.app = oldApp;
			Gdx.gl = oldGl;
			Gdx.graphics = oldGraphics;
		}
	}
}
