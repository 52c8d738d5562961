package blob.plot.view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.adapter3.Adapter;
import blob.aec.BarSlider;
import blob.atlas.ControlPanel;
import blob.choice.Holder;
import blob.desktopapp.CommandLineArgs;
import blob.dynamics.SidechainChannel;
import blob.dynamics10.DynamicsGainEditor;
import blob.effect7.BaseEffect;
import blob.graph.BandGraph;
import blob.fxdynamics.GateSection;
import blob.link2.LinkEditor;
import blob.mixer13.ParamKeys;
import blob.mixer13.ParamKeys.DynamicsParams;
import blob.mixer34.Key;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.scale.LabeledScale;
import blob.scene5.Actor;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.ui.Metrics;
import blob.widget3.ActorPanel;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import org.dranevik.mixingstation.gdx.desktop.DesktopController;
import org.dranevik.mixingstation.gdx.desktop.MsDesktopLauncher;
import org.junit.jupiter.api.Test;

/**
 * The knobs of the Sonicview 16's compressor card (dynamics10.DynamicsGainEditor), the CL1's
 * (link2.LinkEditor), the Ui12's and the dLive's gate cards (fxdynamics.GateSection,
 * dynamics.SidechainChannel), bound on Ch 1: each value
 * the console publishes for the unit once, on its own parameter; the Ui12's compressor gain on a
 * gain scale.
 */
class DynamicsCardKnobsTest {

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

	private static void shown(Actor actor, List<Model<Float>> out) {
		if (!actor.isVisible()) return;
		if (actor instanceof BarSlider) out.add(((BarSlider) actor).valueBinding);
		if (actor instanceof ActorPanel) for (Actor child : ((ActorPanel) actor).children) shown(child, out);
	}

	@SafeVarargs
	private static void knobs(int brand, String model, Function<ScreenManager, BaseView<BaseEffect>> card,
			Function<Track, BaseEffect> unit, Key<Float>... params) throws Exception {
		Application oldApp = Gdx.app;
		GL20 oldGl = Gdx.gl;
		Graphics oldGraphics = Gdx.graphics;
		try (OfflineConsoles console = OfflineConsoles.connect(brand, model)) {
			GdxNativesLoader.load();
			Gdx.app = nothing(Application.class);
			Gdx.gl = nothing(GL20.class);
			Gdx.graphics = nothing(Graphics.class);
			Metrics.setScale(1f);
			DesktopController controller = new DesktopController(null, new CommandLineArgs(), null);
			DesktopScreen app = new DesktopScreen(new MsDesktopLauncher(a -> controller), controller);
			app.getService().console = console.console;
			// The card's graph comes from the console's registry, as the program's connect sets it.
			controller.session = Adapter.createById(brand).createNode(app);
			java.lang.reflect.Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
			f.setAccessible(true);
			sun.misc.Unsafe unsafe = (sun.misc.Unsafe) f.get(null);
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
			Track ch1 = console.console.channels[0];
			BaseEffect effect = unit.apply(ch1);
			BaseView<BaseEffect> view = card.apply(screens);
			view.bindItem(effect, ch1, console.console);
			List<Model<Float>> expected = new ArrayList<>();
			for (Key<Float> p : params) expected.add(effect.getBinding(p));
			List<Model<Float>> out = new ArrayList<>();
			shown(view, out);
			assertEquals(expected, out, model);
		} finally {
			Gdx.app = oldApp;
			Gdx.gl = oldGl;
			Gdx.graphics = oldGraphics;
		}
	}

	@Test
	void eachValueOnceOnItsOwnKnob() throws Exception {
		knobs(23, "Sonicview 16", s -> new DynamicsGainEditor(s, Holder.of("comp", 0)), Track::getDynamics,
				DynamicsParams.attack, DynamicsParams.release, DynamicsParams.ratio, DynamicsParams.thr,
				DynamicsParams.knee, ParamKeys.gain);
		knobs(25, "CL1", s -> new LinkEditor(s, Holder.of("comp", 2)), Track::getDynamics,
				DynamicsParams.attack, DynamicsParams.release, DynamicsParams.ratio, DynamicsParams.thr,
				ParamKeys.gain, DynamicsParams.knee);
		knobs(12, "Ui12", s -> new GateSection(s, Holder.of("gate", 0)), Track::getGate,
				DynamicsParams.range, DynamicsParams.thr, DynamicsParams.attack, DynamicsParams.hold,
				DynamicsParams.release);
		knobs(OfflineConsoles.DLIVE, "dLive", s -> new SidechainChannel(s, Holder.of("gate", 0)), Track::getGate,
				DynamicsParams.range, DynamicsParams.thr, DynamicsParams.attack, DynamicsParams.hold,
				DynamicsParams.release);
		try (OfflineConsoles ui = OfflineConsoles.connect(12, "Ui12")) {
			assertEquals("Gain", ((LabeledScale) ui.console.channels[0].getDynamics().getGain().getInfo()).unit);
		}
	}

	@Test
	void theGraphIsDrawnOnce() throws Exception {
		java.lang.reflect.Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		f.setAccessible(true);
		sun.misc.Unsafe unsafe = (sun.misc.Unsafe) f.get(null);
		// Made without their constructors: a card holding only its graph, which counts its draws.
		CountedGraph graph = (CountedGraph) unsafe.allocateInstance(CountedGraph.class);
		GateSection card = (GateSection) unsafe.allocateInstance(GateSection.class);
		set(blob.widget3.ActorGroup.class, card, "children", new ArrayList<>(List.of(graph)));
		card.cardContent = graph;
		card.enabled = true;
		card.draw(null, 1f);
		assertEquals(1, graph.draws);
	}

	static final class CountedGraph extends BandGraph {
		int draws;

		CountedGraph() {
			super(null, false);
		}

		@Override
		public void draw(blob.renderer.BatchRenderer batch, float alpha) {
			draws++;
		}

		@Override
		public void setOnOffColors(Track bundle, blob.mixer37.MixerBase<?> context) {}

		@Override
		public void bindModel(BaseEffect channel, Track bundle, blob.mixer37.MixerBase<?> context) {}

		@Override
		public void refresh() {}

		@Override
		protected void onBandMoved(int index, Band band, float x, float y, float w, float h) {}
	}
}
