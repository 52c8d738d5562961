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

	/** A control's value goes out in its parameter's type, as remote2.RemoteMixerBridge converts it before sending: fractions are cut for short types and rounded for the 32-bit one, a switch is 1 or 0. */
	@Test
	void controlValuesAreSentInTheParametersType() {
		List<Parameter2> sent = List.of(Parameter2.of(1, Codecs.shortCodec.convert(-2.7f), Codecs.shortCodec),
				Parameter2.of(2, Codecs.shortCodec.convert(300), Codecs.shortCodec), Parameter2.of(3, Codecs.unsignedByteCodec.convert(true), Codecs.unsignedByteCodec),
				Parameter2.of(4, Codecs.unsignedByteCodec.convert(false), Codecs.unsignedByteCodec), Parameter2.of(5, Codecs.shortCodec.convert(12.9), Codecs.shortCodec),
				Parameter2.of(6, Codecs.floatCodec.convert(3), Codecs.floatCodec), Parameter2.of(7, Codecs.floatCodec.convert(true), Codecs.floatCodec),
				Parameter2.of(8, Codecs.floatCodec.convert(0.25), Codecs.floatCodec), Parameter2.of(9, Codecs.longCodec.convert(2.6f), Codecs.longCodec),
				Parameter2.of(10, Codecs.longCodec.convert(true), Codecs.longCodec), Parameter2.of(11, Codecs.longCodec.convert(3_000_000_000L), Codecs.longCodec));
		WireBuffer wire = new WireBuffer(128);
		for (Parameter2 p : sent) p.write(wire);

		StringBuilder got = new StringBuilder();
		for (int i = 0; i < sent.size(); i++) {
			Parameter2 p = new Parameter2();
			p.read(wire, true);
			got.append(p.id).append('=').append(p.value).append(' ');
		}
		assertEquals("1=-2 2=300 3=1 4=0 5=12 6=3.0 7=1.0 8=0.25 9=3 10=1 11=3000000000 ", got.toString());
	}

	/** A double value goes out through the 32-bit type rounded, as a float does. */
	@Test
	void aDoubleIsSentInTheLongTypeRounded() {
		WireBuffer wire = new WireBuffer(16);
		Parameter2.of(1, Codecs.longCodec.convert(2.6), Codecs.longCodec).write(wire);
		Parameter2 p = new Parameter2();
		p.read(wire, true);
		assertEquals(3L, p.value);
	}
}
