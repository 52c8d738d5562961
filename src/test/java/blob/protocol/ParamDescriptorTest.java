package blob.protocol;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.common.Pair;
import blob.framing3.FrameListener;
import blob.framing3.FrameParser;
import blob.framing3.FrameUtil;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A parameter's description as the console sends it (tag 0xDF): wingremote.OscBridge picks the list by its group id, and od.StringListData and scenes2.SceneList read its options. */
class ParamDescriptorTest {

	@Test
	void optionsAndGroupIdAreReadAndTheNextMessageFollows() {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		int32(body, 1); // order
		int32(body, 300); // group id
		int24(body, 5); // index
		text(body, "src");
		text(body, "Source");
		int24(body, 0x50); // named options: label, then id
		int24(body, 2);
		text(body, "USB");
		text(body, "0");
		text(body, "Card");
		text(body, "1");
		ByteArrayOutputStream numbered = new ByteArrayOutputStream();
		int32(numbered, 2);
		int32(numbered, 301);
		int24(numbered, 6);
		text(numbered, "lvl");
		text(numbered, "Level");
		int24(numbered, 0x60); // numbered options: value, then label
		int24(numbered, 1);
		int32(numbered, Float.floatToIntBits(0.5f));
		text(numbered, "Half");
		IntProperty next = new IntProperty();
		next.fieldId = 9;
		next.intValue = 5;
		ByteArrayOutputStream wire = new ByteArrayOutputStream();
		wire.writeBytes(described(body.toByteArray()));
		wire.writeBytes(described(numbered.toByteArray()));
		wire.writeBytes(FrameUtil.serialize(next));

		List<String> got = new ArrayList<>();
		FrameParser parser = new FrameParser(new FrameListener() {
			public void onRaw(byte[] data) { }
			public void onMessage(Property msg) {
				if (!(msg instanceof ParamDescriptor)) {
					got.add(msg.fieldId + "=" + msg.getValue());
					return;
				}
				ParamDescriptor param = (ParamDescriptor) msg;
				StringBuilder options = new StringBuilder();
				for (Pair<String, String> option : param.enums) {
					options.append(" ").append(option.first).append(":").append(option.second);
				}
				got.add(param.fieldId + " " + param.groupId + options);
			}
		});
		parser.reset();
		byte[] bytes = wire.toByteArray();
		parser.feed(bytes, bytes.length);

		assertEquals(List.of("0 300 0:USB 1:Card", "0 301 Half:0.5", "9=5"), got);
	}

	/** The tag, then a three-byte length that counts the body and one more byte, escaped as FrameUtil escapes. */
	private static byte[] described(byte[] body) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0xDF);
		int24(out, body.length + 1);
		out.writeBytes(body);
		return FrameUtil.unescape(out.toByteArray());
	}

	private static void int32(ByteArrayOutputStream out, int value) {
		out.write(value >>> 24);
		int24(out, value);
	}

	private static void int24(ByteArrayOutputStream out, int value) {
		out.write(value >>> 16);
		out.write(value >>> 8);
		out.write(value);
	}

	private static void text(ByteArrayOutputStream out, String text) {
		byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
		out.write(bytes.length);
		out.writeBytes(bytes);
	}
}
