package blob.protocol;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.framing3.FrameListener;
import blob.framing3.FrameParser;
import blob.framing3.FrameUtil;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The tag-packed value forms (switch byte, tag-offset number, empty text, long ASCII text) go out and are read back with their field ids. */
class ValueFormsTest {

	@Test
	void packedAndLongFormsReadBack() {
		ByteProperty on = new ByteProperty();
		on.fieldId = 5;
		on.intValue = 1;
		StringProperty empty = new StringProperty();
		empty.fieldId = 6;
		AsciiStringProperty longText = new AsciiStringProperty();
		longText.fieldId = 7;
		longText.text = "x".repeat(70);
		OffsetByteProperty top = new OffsetByteProperty();
		top.fieldId = 8;
		top.value = 64;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Property p : List.of(on, empty, longText, top)) {
			out.writeBytes(FrameUtil.serialize(p));
		}

		List<String> got = new ArrayList<>();
		FrameParser parser = new FrameParser(new FrameListener() {
			public void onRaw(byte[] data) { }
			public void onMessage(Property msg) { got.add(msg.fieldId + "=" + msg.getValue()); }
		});
		parser.reset();
		byte[] wire = out.toByteArray();
		parser.feed(wire, wire.length);

		assertEquals(List.of("5=1", "6=", "7=" + "x".repeat(70), "8=64"), got);
	}
}
