package blob.nn;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.model3.Model;
import blob.paths.EventRouter;
import blob.tree2.TaggedValue;
import org.junit.jupiter.api.Test;
import serialisation.ConsoleValueOuterClass.ConsoleValue;

/** The HD mixer's models (mixer39.MixerModule.createClock): a ConsoleValue from the console, routed by name, becomes the model's typed value, whichever field the console filled. */
class ValueConvertersTest {

	private static void receive(EventRouter router, String name, ConsoleValue value) {
		TaggedValue tag = new TaggedValue(name);
		tag.value = value;
		router.applyValue(tag);
	}

	@Test
	void consoleValuesBecomeTypedModelValues() {
		EventRouter router = new EventRouter();
		ValueConverters values = new ValueConverters(router);
		Model<Float> fader = values.forFloat("fader", 0.5f, null);
		Model<Integer> mode = values.forInt("mode", 1);
		Model<Boolean> mute = values.forBoolean("mute", false);
		Model<String> source = values.forString("source", "x");
		router.addHandler(fader);
		router.addHandler(mode);
		router.addHandler(mute);
		router.addHandler(source);

		receive(router, "fader", ConsoleValue.newBuilder().setFloat(0.75f).build());
		receive(router, "mode", ConsoleValue.newBuilder().setInt32(3).build());
		receive(router, "mute", ConsoleValue.newBuilder().setInt32(2).build());
		receive(router, "source", ConsoleValue.newBuilder().setKey("msg:enKey;pt:Silence;param:Source;").build());
		assertEquals(0.75f, fader.getValue());
		assertEquals(3, mode.getValue());
		assertEquals(true, mute.getValue());
		assertEquals("msg:enKey;pt:Silence;param:Source;", source.getValue());

		receive(router, "mute", ConsoleValue.newBuilder().setBool(false).build());
		receive(router, "source", ConsoleValue.newBuilder().setString("Ch 1").build());
		assertEquals(false, mute.getValue());
		assertEquals("Ch 1", source.getValue());

		ConsoleValue empty = ConsoleValue.getDefaultInstance();
		receive(router, "fader", empty);
		receive(router, "mode", empty);
		receive(router, "mute", ConsoleValue.newBuilder().setBool(true).build());
		receive(router, "mute", empty);
		receive(router, "source", empty);
		assertEquals(0f, fader.getValue());
		assertEquals(0, mode.getValue());
		assertEquals(false, mute.getValue());
		assertEquals("", source.getValue());
	}
}
