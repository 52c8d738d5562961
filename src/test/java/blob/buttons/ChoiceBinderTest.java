package blob.buttons;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.el.SeriesGroup;
import blob.layers.Layer;
import blob.mixer31.MixerColor;
import blob.mixservice.OfflineConsoles;
import blob.model3.DataListener;
import blob.model3.Model;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A channel's colour swatch (buttons.Channel, widget2.Indicator): the colour index is looked up in the model's colour scale, shown at once on attach, then on each change until detach; a layer's colour 0 on the Wing, whose palette starts at 1, shows the palette's first colour. */
class ChoiceBinderTest {

	@Test
	void colourIndexShowsTheScalesColour() {
		SeriesGroup colours = new SeriesGroup("Color", MixerColor.all().toArray(new MixerColor[0]));
		List<DataListener<Object>> listeners = new ArrayList<>();
		@SuppressWarnings("unchecked")
		Model<Integer> index = (Model<Integer>) Proxy.newProxyInstance(Model.class.getClassLoader(), new Class<?>[] {Model.class}, (p, m, a) -> {
			if (m.getName().equals("getValue")) return 2;
			if (m.getName().equals("getInfo")) return colours;
			if (m.getName().equals("addListener")) listeners.add((DataListener<Object>) a[0]);
			if (m.getName().equals("removeListener")) listeners.remove(a[0]);
			return null;
		});
		List<String> shown = new ArrayList<>();
		ChoiceBinder binder = new ChoiceBinder(index, colour -> shown.add(colour.key));

		binder.attach();
		listeners.forEach(l -> l.dataChanged(5, "desk"));
		binder.detach();
		// The index is the colour's own (MixerColor.forIndex: 2 blue, 5 black), as ColorPickerPanel writes it, not its place in the list.
		assertEquals(List.of("mixer-blue", "mixer-black"), shown);
		assertEquals(0, listeners.size());
	}

	@Test
	void wingLayerColourShowsThePalettesFirst() throws Exception {
		try (OfflineConsoles wing = OfflineConsoles.connect(OfflineConsoles.WING, "Wing")) {
			List<String> shown = new ArrayList<>();
			new ChoiceBinder(new Layer(wing.console).getState().selector, colour -> shown.add(colour.key)).attach();
			assertEquals(List.of("mixer-mtw-blue1"), shown);
		}
	}
}
