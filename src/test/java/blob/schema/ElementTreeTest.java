package blob.schema;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.codec2.ElementCodec;
import blob.data.ByteBuffer2;
import blob.devson.JsonObject;
import blob.schema.ElementTree.Child;
import blob.schema.ElementTree.Command;
import blob.schema.ElementTree.NamedValue;
import blob.schema.ElementTree.Node2;
import blob.schema.ElementTree.Parameter2;
import blob.schema.ElementTree.QualifiedElement;
import blob.schema.ElementTree.Schema2;
import blob.schema.ElementTree.SchemaNode;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The device tree's directory reply: a node at its path with nested nodes, parameters of each value kind and a directory command with its field mask, encoded to tagged bytes and read back whole. */
class ElementTreeTest {

	private static Child parameter(int number, String name, Object value) {
		Child child = new Child();
		child.parameter = new Parameter2();
		child.parameter.number = number;
		child.parameter.contents = new NamedValue();
		child.parameter.contents.identifier = name;
		child.parameter.contents.value = new ElementTree.Value();
		child.parameter.contents.value.value = value;
		return child;
	}

	private static String text(List<Child> children) {
		StringBuilder text = new StringBuilder();
		for (Child c : children) {
			if (c.parameter != null) text.append(c.parameter.number).append(' ').append(c.parameter.contents.identifier).append('=').append(c.parameter.contents.getValue());
			if (c.node != null) text.append(c.node.number).append(' ').append(c.node.contents.identifier).append('[').append(text(c.node.children)).append(']');
			if (c.command != null) text.append("command ").append(c.command.number).append('/').append(c.command.dirFieldMask);
			text.append(';');
		}
		return text.toString();
	}

	@Test
	void directoryReplyReadsBackWhole() throws Exception {
		Child channel = new Child();
		channel.node = new Node2();
		channel.node.number = 1;
		channel.node.contents = new Schema2();
		channel.node.contents.identifier = "Ch 1";
		channel.node.children.addAll(List.of(parameter(3, "Gain", -12), parameter(4, "Mute", true), parameter(5, "Name", "Kick")));
		Child directory = new Child();
		directory.command = new Command();
		directory.command.number = 32;
		directory.command.dirFieldMask = -1;
		QualifiedElement inputs = new QualifiedElement();
		inputs.qualifiedNode = new SchemaNode();
		inputs.qualifiedNode.path = new int[] {1, 2};
		inputs.qualifiedNode.contents = new Schema2();
		inputs.qualifiedNode.contents.identifier = "Inputs";
		inputs.qualifiedNode.contents.isOnline = false;
		inputs.qualifiedNode.children.addAll(List.of(channel, directory));
		ElementTree sent = new ElementTree();
		sent.elements.add(inputs);

		ElementCodec codec = new ElementCodec();
		SchemaBuilder.populate(codec);
		JsonObject root = new JsonObject();
		root.putObject("Root", sent.provide());
		byte[] wire = codec.encode(root);
		ByteBuffer2 buffer = new ByteBuffer2(wire.length);
		buffer.writeBytes(wire);
		ElementTree got = new ElementTree();
		got.read(codec.toNode(codec.createValue(buffer)).getObject("Root"));

		SchemaNode back = got.elements.get(0).qualifiedNode;
		assertEquals("[1, 2] Inputs false", Arrays.toString(back.path) + " " + back.contents.identifier + " " + back.contents.isOnline);
		assertEquals("1 Ch 1[3 Gain=-12;4 Mute=true;5 Name=Kick;];command 32/-1;", text(back.children));
	}
}
