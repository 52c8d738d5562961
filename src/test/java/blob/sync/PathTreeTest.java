package blob.sync;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import blob.codec2.ElementCodec;
import blob.devson.JsonObject;
import blob.platform.AppEnvironment;
import blob.schema.ElementTree;
import blob.schema.ElementTree.Child;
import blob.schema.ElementTree.NamedValue;
import blob.schema.ElementTree.Parameter2;
import blob.schema.ElementTree.QualifiedElement;
import blob.schema.ElementTree.Schema2;
import blob.schema.ElementTree.SchemaNode;
import blob.schema.ElementTree.ValueNode;
import blob.schema.Framer;
import blob.schema.SchemaBuilder;
import blob.session5.SessionManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The console's element tree as sync.Device mirrors it from received packets: nodes are numbered by name under their parent's ids, values are reported under their slash path, a node matched again takes its new number and is announced, and names resolve to ids for requests. */
class PathTreeTest {

	private static final ElementCodec CODEC = new ElementCodec();

	static {
		SchemaBuilder.populate(CODEC);
	}

	private static void receive(Device device, QualifiedElement element) throws Exception {
		ElementTree packet = new ElementTree();
		packet.elements.add(element);
		JsonObject root = new JsonObject();
		root.putObject("Root", packet.provide());
		byte[] wire = new Framer().wrap(CODEC.encode(root));
		device.onReceive(wire, wire.length, null, 0);
	}

	private static ElementTree.Node2 node(int number, String name, Child... children) {
		ElementTree.Node2 node = new ElementTree.Node2();
		node.number = number;
		node.contents = new Schema2();
		node.contents.identifier = name;
		node.children.addAll(List.of(children));
		return node;
	}

	private static QualifiedElement topNode(ElementTree.Node2 node) {
		QualifiedElement element = new QualifiedElement();
		element.node = node;
		return element;
	}

	private static Child child(ElementTree.Node2 node) {
		Child child = new Child();
		child.node = node;
		return child;
	}

	private static Child parameter(int number, Object value) {
		Child child = new Child();
		child.parameter = new Parameter2();
		child.parameter.number = number;
		child.parameter.contents = new NamedValue();
		child.parameter.contents.value = new ElementTree.Value();
		child.parameter.contents.value.value = value;
		return child;
	}

	private static QualifiedElement qualifiedNode(String name, int... path) {
		QualifiedElement element = new QualifiedElement();
		element.qualifiedNode = new SchemaNode();
		element.qualifiedNode.path = path;
		element.qualifiedNode.contents = new Schema2();
		element.qualifiedNode.contents.identifier = name;
		return element;
	}

	private static QualifiedElement qualifiedParameter(String name, Object value, int... path) {
		QualifiedElement element = new QualifiedElement();
		element.qualifiedParameter = new ValueNode();
		element.qualifiedParameter.path = path;
		element.qualifiedParameter.contents = new NamedValue();
		element.qualifiedParameter.contents.identifier = name;
		element.qualifiedParameter.contents.value = new ElementTree.Value();
		element.qualifiedParameter.contents.value.value = value;
		return element;
	}

	@Test
	void treeIsNumberedByNameAndValuesReportedByPath() throws Exception {
		if (SessionManager.engine == null) SessionManager.engine = new AppEnvironment(); // the pinger's executor
		List<String> heard = new ArrayList<>();
		Device device = new Device();
		device.listener = new DeviceListener() {
			@Override
			public void onSetting(String path, Object value) {
				heard.add(path + "=" + value);
			}

			@Override
			public void onData(byte[] data, int length) {
			}

			@Override
			public void onDeviceFound(PathTree.Node2 node) {
				heard.add("found " + node.pathString());
			}

			@Override
			public void onPacketParsed(ElementTree message) {
			}
		};
		device.onDone(); // past the initial sync: events go to the listener

		receive(device, topNode(node(1, "sonicview")));
		receive(device, qualifiedNode("identity", 1, 4));
		receive(device, qualifiedParameter("version", "2.1", 1, 4, 2));
		receive(device, qualifiedParameter("lost", "x", 1, 9, 3)); // no node 9 under 1: dropped
		assertEquals(List.of("sonicview/identity/version=2.1"), heard);

		heard.clear();
		receive(device, topNode(node(1, "sonicview", child(node(4, "identity", parameter(2, "2.2"), parameter(8, "unknown"))))));
		receive(device, qualifiedParameter("version", "2.3", 1, 4, 5));
		receive(device, topNode(node(7, "sonicview")));
		assertEquals(List.of("sonicview/identity/version=2.2", "found sonicview/identity/version", "sonicview/identity/version=2.3", "found sonicview"), heard);

		assertArrayEquals(new int[] {7, 4, 5}, device.tree.findIds("sonicview/identity/version"));
		assertNull(device.tree.findIds("sonicview/setting"));
		device.tree.addPath(new String[] {"sonicview", "setting", "port"});
		assertArrayEquals(new int[] {7, Integer.MIN_VALUE, Integer.MIN_VALUE}, device.tree.findIds("sonicview/setting/port"));
	}

	@Test
	void topLevelNodeFromAQualifiedPathReportsItsValuesByName() throws Exception {
		if (SessionManager.engine == null) SessionManager.engine = new AppEnvironment();
		List<String> heard = new ArrayList<>();
		Device device = new Device();
		device.listener = new DeviceListener() {
			@Override
			public void onSetting(String path, Object value) {
				heard.add(path + "=" + value);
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

		receive(device, qualifiedNode("sonicview", 1));
		receive(device, qualifiedParameter("version", "2.1", 1, 2));
		assertEquals(List.of("sonicview/version=2.1"), heard);
	}
}
