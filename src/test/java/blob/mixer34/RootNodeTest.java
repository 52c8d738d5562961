package blob.mixer34;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.adapter2.DataAdapter;
import blob.hd.HdDescriptor;
import blob.mixer37.MixerBase;
import blob.util2.SerialExecutor;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The parameter tree a track hosts (pipeline.ChannelBuilder, MixerBase's document): models bound under keys are found by dotted path, and once attached a change of the tree (a node synced) reaches the subscribers of "*" and of the paths under it, on the event bus, while a model's value change alone is no change of the tree. */
class RootNodeTest {

	@Test
	void boundModelsAreFoundByPathAndReportTheirChanges() throws InterruptedException {
		SerialExecutor bus = new SerialExecutor("tree-test");
		bus.start();
		try {
			MixerBase<?> mixer = new HdDescriptor().getFirmwares(0)[0].createMixer();
			RootNode host = new RootNode(bus);
			DataAdapter<Float> fader = DataAdapter.of(0.5f);
			List<DataModelNode> channels = new ArrayList<>();
			for (int i = 0; i < 2; i++) {
				DataModelNode mix = new DataModelNode("mix");
				mix.setParam("lvl", i == 1 ? fader : DataAdapter.of(0.5f));
				mix.setParam("on", true);
				DataModelNode channel = new DataModelNode("channel");
				channel.addChild(mix, false);
				channels.add(channel);
			}
			host.addChild(DataModelNode.fromIterable(channels, "ch"), false);
			host.attach(mixer, null);

			Node2 level = host.findChild("ch.1.mix.lvl");
			assertSame(fader, level.getDefaultBinding());
			assertEquals("ch.1.mix.lvl", level.getPath());
			assertNull(host.findChild("ch.2.mix.lvl"));
			assertNull(host.findChild("ch.1.mix.lvl.x"));

			List<String> all = new ArrayList<>(), levelOnly = new ArrayList<>();
			ChangeListener toAll = (node, path, value) -> all.add(path);
			ChangeListener toLevel = (node, path, value) -> levelOnly.add(path + (node == level ? "" : "?"));
			host.subscribe(toAll, "*");
			host.subscribe(toLevel, "ch.1.mix.lvl");
			bus.awaitIdle(1500);

			fader.setValue(0.7f, "ui");
			host.findChild("ch.0.mix.on").getDefaultBinding().setValue(false, "ui");
			bus.awaitIdle(1500);
			assertEquals(List.of(), all);
			host.findChild("ch.1.mix").sync();
			host.findChild("ch.0.mix").sync();
			bus.awaitIdle(1500);
			assertEquals(List.of("ch.1.mix", "ch.0.mix"), all);
			assertEquals(List.of("ch.1.mix?"), levelOnly);

			host.unsubscribe(toLevel, "ch.1.mix.lvl");
			bus.awaitIdle(1500);
			host.findChild("ch.1.mix").sync();
			bus.awaitIdle(1500);
			assertEquals(List.of("ch.1.mix", "ch.0.mix", "ch.1.mix"), all);
			assertEquals(List.of("ch.1.mix?"), levelOnly);
		} finally {
			bus.stop();
		}
	}
}
