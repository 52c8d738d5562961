package blob.framing2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.codec2.ElementCodec;
import blob.devson.JsonObject;
import blob.platform.AppEnvironment;
import blob.schema.ElementTree;
import blob.schema.ElementTree.NamedValue;
import blob.schema.ElementTree.QualifiedElement;
import blob.schema.ElementTree.ValueNode;
import blob.schema.Framer;
import blob.schema.SchemaBuilder;
import blob.session5.SessionManager;
import blob.sync.Device;
import blob.sync.DeviceListener;
import blob.sync.PathTree;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Received console bytes as sync.Device feeds them: frames unescaped and checked, broken or corrupt frames dropped, a packet's frames joined into one. */
class FrameDecoderTest {

	@Test
	void streamYieldsOnlyWholeCheckedPacketsJoinedFromTheirFrames() throws Exception {
		String name = "Vocal ".repeat(300);
		byte[] multi = wire(1, name);
		byte[] single = wire(2, -2);
		byte[] corrupt = wire(3, "Vocal");
		int v = indexOf(corrupt, (byte) 'V');
		corrupt[v] = 'W';
		assertTrue(indexOf(single, FrameHeader.FRAME_ESC) > 0);

		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		stream.write(new byte[] {1, 2, 3});
		stream.write(new byte[] {FrameHeader.FRAME_START, 0, 14, 0}); // a frame cut off by the next start
		stream.write(multi);
		stream.write(corrupt);
		stream.write(single);
		byte[] bytes = stream.toByteArray();

		if (SessionManager.engine == null) SessionManager.engine = new AppEnvironment(); // the pinger's executor
		List<Object> values = new ArrayList<>();
		Device device = new Device();
		device.listener = new DeviceListener() {
			@Override
			public void onSetting(String path, Object value) {
				values.add(value);
			}

			@Override
			public void onData(byte[] data, int length) {
			}

			@Override
			public void onDeviceFound(PathTree.Node2 node) {
			}

			@Override
			public void onPacketParsed(ElementTree message) {
			}
		};
		device.onDone();
		for (int i = 0; i < bytes.length; i += 700) {
			int n = Math.min(700, bytes.length - i);
			byte[] chunk = new byte[n];
			System.arraycopy(bytes, i, chunk, 0, n);
			device.onReceive(chunk, n, null, 0);
		}

		assertEquals(List.of(name, -2), values);
	}

	/** A set-parameter request for the top-level node numbered id, framed as a console sends it. */
	private static byte[] wire(int id, Object value) throws Exception {
		ValueNode parameter = new ValueNode();
		parameter.path = new int[] {id};
		parameter.contents = new NamedValue();
		parameter.contents.identifier = "p" + id;
		parameter.contents.value = new ElementTree.Value();
		parameter.contents.value.value = value;
		QualifiedElement element = new QualifiedElement();
		element.qualifiedParameter = parameter;
		ElementTree packet = new ElementTree();
		packet.elements.add(element);
		JsonObject root = new JsonObject();
		root.putObject("Root", packet.provide());
		ElementCodec codec = new ElementCodec();
		SchemaBuilder.populate(codec);
		return new Framer().wrap(codec.encode(root));
	}

	private static int indexOf(byte[] bytes, byte b) {
		for (int i = 0; i < bytes.length; i++) {
			if (bytes[i] == b) return i;
		}
		return -1;
	}
}
