package blob.param;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import blob.common.Pair;
import blob.schema.ParamDefinition;
import blob.schema.ParamGroup;
import blob.schema.ValueNode;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** A value tree built from path/value events: each array element is published under its own index. */
class ParamTreeTest {

	@Test
	void repeatedGroupsKeepTheirOwnIndex() {
		assertEquals(List.of("Mixer/Ch,0/Gain", "Mixer/Ch,1/Gain", "Mixer/Ch,2/Gain"),
				publishedNames("Mixer/Ch,2/Gain", "Mixer/Ch,0/Gain", "Mixer/Ch,1/Gain"));
	}

	@Test
	void repeatedValuesKeepTheirOwnIndex() {
		assertEquals(List.of("Mixer/Aux,0", "Mixer/Aux,1"), publishedNames("Mixer/Aux,1", "Mixer/Aux,0"));
		List<String> names = new ArrayList<>();
		for (int i = 0; i <= 10; i++) names.add("Mixer/Aux," + i); // as text, "Aux,10" sorts before "Aux,2"
		assertEquals(names, publishedNames(names.toArray(new String[0]))); // as effects9.EffectProgram sends its 64 bank values
	}

	/** Ch,1 first shows up in a deeper path, after the Bus group was placed behind Ch,0. */
	@Test
	void aLaterGroupElementIsNotMistakenForItsSibling() {
		ParamDefinition desk = new ParamDefinition();
		desk.name = "Desk";
		desk.root = new ParamGroup(desk);
		desk.root.name = "Desk";
		ParamGroup channel = desk.root.add(new ParamGroup(desk));
		channel.name = "Ch";
		channel.count = 4;
		channel.add(new ValueNode("Gain"));
		ParamGroup eq = channel.add(new ParamGroup(desk));
		eq.name = "Eq";
		eq.add(new ValueNode("Freq"));
		ParamGroup bus = desk.root.add(new ParamGroup(desk));
		bus.name = "Bus";
		bus.add(new ValueNode("Level"));
		ParamTree tree = new ParamTree();
		tree.register(desk);

		List<Pair<String, Object>> events = new ArrayList<>();
		for (String path : new String[] {"Desk/Ch,0/Gain", "Desk/Bus/Level", "Desk/Ch,0/Eq/Freq", "Desk/Ch,1/Eq/Freq"}) events.add(new Pair<>(path, 0));
		ParamTree.ResolvedPath built = tree.buildTree(events);
		List<String> names = new ArrayList<>();
		tree.publish(built.root, built.path, (name, value) -> names.add(name));
		assertEquals(List.of("Desk/Ch,0/Gain", "Desk/Ch,0/Eq/Freq", "Desk/Bus/Level", "Desk/Ch,1/Eq/Freq"), names);
	}

	@Test
	void valuesSentUnderOneGroupArePublishedUnderItsPath() {
		assertEquals(List.of("Mixer/Ch,1/Gain"), publishedNames("Mixer/Ch,1/Gain"));
	}

	@Test
	void aResponsePathIsNamedAlikeFromPositionsNamesOrText() {
		ParamTree tree = mixerTree();
		assertEquals("Mixer/Ch,2/Gain", tree.buildString(new ParamPath("Mixer", new int[] {0, 0}, new int[] {2, 0})));
		ParamPath byNames = new ParamPath("Mixer");
		byNames.names = new String[] {"Ch", "Gain"};
		byNames.counts = new int[] {2, 0};
		assertEquals("Mixer/Ch,2/Gain", tree.buildString(byNames));
		assertEquals("Mixer/Ch,2/Gain", tree.buildPath("Mixer", "Ch/Gain", new int[] {2, 0}));
		assertEquals("Mixer/Aux,0", tree.buildString(new ParamPath("Mixer", new int[] {1}, new int[] {0})));
		assertEquals("Mixer/Aux,0", tree.buildPath("Mixer", "Aux", new int[] {0}));
		assertNull(tree.buildString(new ParamPath("Mixer", new int[] {2}, new int[] {0})));
		assertNull(tree.buildPath("Mixer", "Ch/Mute", new int[] {0, 0}));
	}

	/** Mixer holds Ch[4] { Gain } and Aux[11]; builds a tree from the paths and publishes it. */
	private static List<String> publishedNames(String... paths) {
		ParamTree tree = mixerTree();
		List<Pair<String, Object>> events = new ArrayList<>();
		for (String path : paths) events.add(new Pair<>(path, 0));
		ParamTree.ResolvedPath built = tree.buildTree(events);

		List<String> names = new ArrayList<>();
		tree.publish(built.root, built.path, (name, value) -> names.add(name));
		return names;
	}

	private static ParamTree mixerTree() {
		ParamDefinition mixer = new ParamDefinition();
		mixer.name = "Mixer";
		mixer.root = new ParamGroup(mixer);
		mixer.root.name = "Mixer";
		ParamGroup channel = mixer.root.add(new ParamGroup(mixer));
		channel.name = "Ch";
		channel.count = 4;
		channel.add(new ValueNode("Gain"));
		mixer.root.add(new ValueNode("Aux")).count = 11;

		ParamTree tree = new ParamTree();
		tree.register(mixer);
		return tree;
	}
}
