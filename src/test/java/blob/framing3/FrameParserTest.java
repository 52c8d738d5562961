package blob.framing3;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.protocol.FloatProperty;
import blob.protocol.IntProperty;
import blob.protocol.LengthPrefixedString;
import blob.protocol.Property;
import blob.protocol.ShortIntProperty;
import blob.protocol.VarIntProperty;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The escaped property stream: each value goes out behind its field id, 0xDF bytes escaped, and comes back whole and at its own width, also when split mid-escape. */
class FrameParserTest {

	private static FrameParser parser(List<String> got) {
		FrameParser parser = new FrameParser(new FrameListener() {
			public void onRaw(byte[] data) { }
			public void onMessage(Property msg) { got.add(msg.fieldId + "=" + msg.getValue()); }
		});
		parser.reset();
		return parser;
	}

	@Test
	void serializedPropertiesParseBackWithTheirFieldIds() {
		IntProperty level = new IntProperty();
		level.fieldId = 0xDF;
		level.intValue = 0xDFD0DFDE; // escapes at both ends of the control range D0..DE
		LengthPrefixedString name = new LengthPrefixedString();
		name.fieldId = 7;
		name.text = "Vocal";
		FloatProperty gain = new FloatProperty();
		gain.fieldId = 300;
		gain.floatValue = -6.5f;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Property p : List.of(level, name, gain)) {
			out.writeBytes(FrameUtil.serialize(p));
		}
		byte[] wire = out.toByteArray();
		assertEquals(List.of((byte) 0xDF, (byte) 0xDE, (byte) 0xD4), List.of(wire[4], wire[5], wire[6]));

		List<String> got = new ArrayList<>();
		FrameParser parser = parser(got);
		parser.feed(Arrays.copyOfRange(wire, 0, 5), 5);
		byte[] rest = Arrays.copyOfRange(wire, 5, wire.length);
		parser.feed(rest, rest.length);

		assertEquals(List.of("223=" + 0xDFD0DFDE, "7=Vocal", "300=-6.5"), got);
	}

	@Test
	void unsignedNumbersKeepTheirWidthAndSign() {
		VarIntProperty count = new VarIntProperty();
		count.fieldId = 9;
		count.intValue = 0xFFFE;
		ShortIntProperty next = new ShortIntProperty();
		next.fieldId = 10;
		next.intValue = 5;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(FrameUtil.serialize(count));
		out.writeBytes(new byte[] {(byte) 0xD7, 0, 0, 0, 11, (byte) 0xD9, (byte) 200}); // received unsigned byte
		out.writeBytes(FrameUtil.serialize(next));
		List<String> got = new ArrayList<>();
		byte[] wire = out.toByteArray();
		parser(got).feed(wire, wire.length);

		assertEquals(List.of("9=65534", "11=200", "10=5"), got);
	}
}
