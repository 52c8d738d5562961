package blob.devson;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.devson.annotation.FieldInfo;
import blob.model7.SettingsModel;
import blob.ws.Frame;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import org.junit.jupiter.api.Test;

/** Stored settings and remote API frames bound onto objects: raw bodies, maps of nested objects, arrays of objects and a settings model's whole stored object. */
class BinderTest {

	/** As screen3.WindowSettings keeps each window's place. */
	public static final class Windows {
		@FieldInfo(label = "windows")
		public Map<String, Place> windows = new HashMap<>();
	}

	public static final class Place {
		@FieldInfo(label = "x")
		public int posX;
		@FieldInfo(label = "opened")
		public boolean opened = true;
	}

	/** As autoeq.AutoEqPlugin.Settings keeps its target curve. */
	public static final class Curve {
		@FieldInfo(label = "targetCurve")
		public Band[] targetCurve = new Band[0];
	}

	public static final class Band {
		@FieldInfo(label = "f")
		public float frequency;
	}

	/** As rfdevice.RfDevice.Settings. */
	public static final class Receiver extends SettingsModel {
		@FieldInfo(label = "m")
		public String model = "";

		@Override
		protected int computeModelVersion() {
			return 1;
		}
	}

	@Test
	void framesAndStoredSettingsBindTheirNestedParts() throws Exception {
		JsonParser parser = new JsonParser();
		JsonObject text = parser.parse("{\"path\":\"/console/mute\",\"body\":{\"ch\":3}}"); // as ws.WsClient binds a text frame
		Frame frame = DevsonMapper.parse(new Frame(), text, true);
		assertEquals("GET /console/mute", frame.method + " " + frame.path);
		assertEquals(3, frame.body.getInt("ch", 0));
		assertNull(frame.error);

		Windows windows = new Windows();
		windows.windows.put("old", new Place());
		Map<String, Place> kept = windows.windows;
		Binder.bind(windows, parser.parse("{\"windows\":{\"main\":{\"x\":40,\"opened\":false},\"meters\":{\"x\":900}}}"), false);
		assertSame(kept, windows.windows);
		assertEquals(Set.of("main", "meters"), windows.windows.keySet());
		assertEquals("40 false 900 true", windows.windows.get("main").posX + " " + windows.windows.get("main").opened + " "
				+ windows.windows.get("meters").posX + " " + windows.windows.get("meters").opened);

		Curve curve = Binder.bind(new Curve(), parser.parse("{\"targetCurve\":[{\"f\":100.5},{\"f\":8000.5}]}"), false);
		assertEquals("100.5 8000.5", curve.targetCurve[0].frequency + " " + curve.targetCurve[1].frequency);

		JsonObject stored = parser.parse("{\"modelVersion\":1,\"m\":\"R1\",\"ch\":[{\"n\":\"Lead\"}]}");
		Receiver receiver = Binder.bind(new Receiver(), stored, false);
		assertEquals("R1", receiver.model);
		assertSame(stored, receiver.settingsData);
	}
}
