package blob.fx3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.atlas.ControlPanel;
import blob.desktopapp.CommandLineArgs;
import blob.mixservice.OfflineConsoles;
import blob.qb.ChannelLabels;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.strip.StripView;
import blob.strip.StripWidget;
import blob.strip3.StripItem;
import blob.track.Track;
import blob.widget2.Label;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.p;
import com.badlogic.gdx.utils.GdxNativesLoader;
import java.lang.reflect.Proxy;
import org.dranevik.mixingstation.gdx.desktop.DesktopController;
import org.dranevik.mixingstation.gdx.desktop.MsDesktopLauncher;
import org.junit.jupiter.api.Test;

/**
 * The channel strip's Indicators items (App Setup > Channel Strip > Add > Indicators) drawn for
 * channel 2 of an offline X32 in DCA 1 and mute group 2: the Mix Target names the mix (not its
 * name's path), the DCA and Mute-Group labels name the group (a DCA without a name of its own by
 * its default name), and the Channel Icon shows the channel's icon.
 */
class StripLabelsTest {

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

	@Test
	void theIndicatorsNameTheChannelsMixGroupsAndIcon() throws Exception {
		Application oldApp = Gdx.app;
		GL20 oldGl = Gdx.gl;
		Graphics oldGraphics = Gdx.graphics;
		try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32")) {
			// The labels' tint boxes take a texture, which a GL that does nothing takes.
			GdxNativesLoader.load();
			Gdx.app = nothing(Application.class);
			Gdx.gl = nothing(GL20.class);
			Gdx.graphics = nothing(Graphics.class);
			DesktopController controller = new DesktopController(null, new CommandLineArgs(), null);
			DesktopScreen app = new DesktopScreen(new MsDesktopLauncher(a -> controller), controller);
			java.lang.reflect.Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
			f.setAccessible(true);
			sun.misc.Unsafe unsafe = (sun.misc.Unsafe) f.get(null);
			// A canvas whose atlas holds one region: the art of X32 icon 5.
			ControlPanel blank = (ControlPanel) unsafe.allocateInstance(ControlPanel.class);
			Object atlas = unsafe.allocateInstance(blob.atlas.SpriteAtlas.class);
			com.badlogic.gdx.utils.Array<p.a> regions = new com.badlogic.gdx.utils.Array<>();
			p.a icon = (p.a) unsafe.allocateInstance(p.a.class);
			icon.b = ChannelLabels.labelFor(5);
			regions.add(icon);
			set(p.class, atlas, "regions", regions);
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

			Track ch2 = x32.console.channels[1];
			StripWidget<?>[] items = {new ValueFeature(new StripItem("mixTarget")), new SelectionControl(new StripItem("dca")),
					new ButtonMuteFeature(new StripItem("mgrp")), new MeterControl(new StripItem("icon"))};
			StripView<?>[] views = x32.onBus(() -> {
				ch2.groups.getDcaSources()[0].setValue(true, null);
				ch2.groups.getMuteSources()[1].setValue(true, null);
				ch2.config.icon.setValue(ChannelLabels.labelFor(5), null);
				StripView<?>[] drawn = new StripView<?>[items.length];
				for (int i = 0; i < items.length; i++) {
					drawn[i] = items[i].createView(screens, null, x32.console, null);
					drawn[i].draw(ch2, null, -1, x32.console);
				}
				return drawn;
			});
			x32.settle();
			assertEquals("-> LR", ((Label) views[0].model).getText());
			assertEquals("DCA 01", ((Label) views[1].model).getText());
			assertEquals("2", ((Label) views[2].model).getText()); // the X32 names its groups by number
			assertTrue(views[3].model.isVisible());
		} finally {
			Gdx.app = oldApp;
			Gdx.gl = oldGl;
			Gdx.graphics = oldGraphics;
		}
	}
}
