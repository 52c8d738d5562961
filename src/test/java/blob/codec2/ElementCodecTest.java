package blob.codec2;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import blob.data.ByteBuffer2;
import blob.devson.DevsonException;
import blob.devson.JsonObject;
import blob.schema.ElementTree;
import blob.schema.ElementTree.NamedValue;
import blob.schema.ElementTree.QualifiedElement;
import blob.schema.ElementTree.ValueNode;
import blob.schema.SchemaBuilder;
import java.util.HexFormat;
import org.junit.jupiter.api.Test;

/** The device tree's set-parameter request: encoded to tagged bytes by the schema and read back into the same path and value; sets of indefinite length as a device may send them. */
class ElementCodecTest {

	@Test
	void qualifiedParameterSurvivesEncodeAndDecode() throws Exception {
		ElementCodec codec = new ElementCodec();
		SchemaBuilder.populate(codec);
		ValueNode parameter = new ValueNode();
		parameter.path = new int[] {1, 200, 3};
		parameter.contents = new NamedValue();
		parameter.contents.value = new ElementTree.Value();
		String name = "Vocal ".repeat(50);
		parameter.contents.value.value = name;
		QualifiedElement element = new QualifiedElement();
		element.qualifiedParameter = parameter;
		ElementTree sent = new ElementTree();
		sent.elements.add(element);
		JsonObject root = new JsonObject();
		root.putObject("Root", sent.provide());

		byte[] wire = codec.encode(root);
		assertEquals("0d0401814803", HexFormat.of().formatHex(wire, 18, 24)); // the path: relative-OID tag, 4 bytes, 200 in two
		ByteBuffer2 buffer = new ByteBuffer2(wire.length);
		buffer.writeBytes(wire);
		ElementTree got = new ElementTree();
		got.read(codec.toNode(codec.createValue(buffer)).getObject("Root"));

		ValueNode back = got.elements.get(0).qualifiedParameter;
		assertArrayEquals(new int[] {1, 200, 3}, back.path);
		assertEquals(name, back.contents.getValue());
	}

	/** A device may send a set with an indefinite length: its elements run to the two zero bytes, and what follows belongs to the enclosing set again. */
	@Test
	void indefiniteLengthSetEndsAtItsEndMarker() throws Exception {
		byte[] wire = HexFormat.of().parseHex("300a" + "3080" + "020105" + "0000" + "020107");
		ByteBuffer2 buffer = new ByteBuffer2(wire.length);
		buffer.writeBytes(wire);

		ArrayValue outer = (ArrayValue) new ElementCodec().createValue(buffer);

		assertEquals(2, outer.elements.size());
		ArrayValue inner = (ArrayValue) outer.elements.get(0);
		assertEquals(1, inner.elements.size());
		assertEquals(5, ((BigIntegerValue) inner.elements.get(0)).value.intValue());
		assertEquals(7, ((BigIntegerValue) outer.elements.get(1)).value.intValue());
	}

	/** An indefinite-length set of more than a thousand elements is read whole, up to its end marker. */
	@Test
	void longIndefiniteLengthSetIsReadWhole() throws Exception {
		byte[] wire = HexFormat.of().parseHex("3080" + "020105".repeat(1001) + "0000");
		ByteBuffer2 buffer = new ByteBuffer2(wire.length);
		buffer.writeBytes(wire);

		ArrayValue set = (ArrayValue) new ElementCodec().createValue(buffer);

		assertEquals(1001, set.elements.size());
	}

	/** A universal tag that no registered type reads, inside a set, fails the decode with a devson error. */
	@Test
	void unknownUniversalTagInASetIsADecodeError() {
		byte[] wire = HexFormat.of().parseHex("3003" + "030100");
		ByteBuffer2 buffer = new ByteBuffer2(wire.length);
		buffer.writeBytes(wire);

		assertThrows(DevsonException.class, () -> new ElementCodec().createValue(buffer));
	}
}
