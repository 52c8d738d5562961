package blob.amf0;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.buffer2.WireBuffer;
import blob.frame2.ParameterMessage.Parameter2;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Typed parameter values: each value goes out behind its codec's type id, takes the size it declares, and comes back through the type table. */
class CodecsTest {

	@Test
	void smallAndUnsignedTypesComeBackThroughTheTypeTable() {
		List<Parameter2> sent = List.of(Parameter2.of(1, (byte) -3, Codecs.byteCodec),
				Parameter2.of(2, (short) 200, Codecs.unsignedByteCodec), Parameter2.of(3, (short) -300, Codecs.shortCodec),
				Parameter2.of(4, 60000, Codecs.unsignedShortCodec), Parameter2.of(5, 0.3f, Codecs.floatCodec),
				Parameter2.of(6, new byte[] {9, 8, 7}, Codecs.byteArrayCodec));
		WireBuffer wire = new WireBuffer(64);
		int size = 0;
		for (Parameter2 p : sent) {
			p.write(wire);
			size += p.getSize();
		}
		assertEquals(size, wire.getWritePos());

		StringBuilder got = new StringBuilder();
		for (int i = 0; i < 5; i++) {
			Parameter2 p = new Parameter2();
			p.read(wire, true);
			got.append(p.id).append('=').append(p.value).append(' ');
		}
		assertEquals("1=-3 2=200 3=-300 4=60000 5=0.3 ", got.toString());
		Parameter2 bytes = new Parameter2();
		bytes.read(wire, true);
		assertArrayEquals(new byte[] {9, 8, 7}, (byte[]) bytes.value);
	}
}
