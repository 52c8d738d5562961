package blob.adapter2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.convert.Converters;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.tree2.TaggedValue;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A console value held under its name: a change made here is handed to its store to send, one that comes from the console is converted to the value's type and heard without being sent back. */
class DataAdapterTest {

	@Test
	void ownChangesAreSentAndConsoleValuesAreOnlyHeard() {
		List<String> sent = new ArrayList<>();
		EventRouter store = new EventRouter() {
			@Override
			public <T> void onAdded(Model<T> model) {
				sent.add(model.getLabel() + "=" + model.getValue());
			}
		};
		DataAdapter<Float> fader = DataAdapter.ofStore(store, "ch.1.fader", 0f, Converters.FLOAT_CONVERTER); // as params3.ParamFactory
		List<Object> heard = new ArrayList<>();
		fader.addListener((value, origin) -> heard.add(value + " from " + origin));

		fader.setValue(0.5f, "ui");
		fader.commitValue(0.6f, "ui");
		fader.setValue(0.7f, null);
		assertEquals(List.of("ch.1.fader=0.5"), sent);

		fader.setPayload(1); // as paths.DefaultRouter hands on the console's value
		TaggedValue tagged = new TaggedValue("ch.1.fader");
		tagged.value = 0.25;
		fader.setTag(tagged);
		assertEquals(0.25f, fader.getValue());
		assertEquals(List.of("0.5 from ui", "0.6 from ui", "0.7 from null", "1.0 from null", "0.25 from null"), heard);
		assertEquals(List.of("ch.1.fader=0.5"), sent);
	}
}
