package blob.base2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import blob.model3.Model;
import blob.model3.ModelCells;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Bindings that decide where a write goes, and which writes and reports pass at all: by who made the write, to one model or several, or not when a check refuses it. */
class WriteRoutingBindingsTest {

	@Test
	void writesWithoutASenderGoToTheSourceAndOthersToTheTarget() {
		Model<Integer> src = ModelCells.cell(1);
		Model<Integer> mode = ModelCells.cell(1);
		ConditionalBinding<Integer> rta = new ConditionalBinding<>(src, mode); // as setup5.RtaSetup's delay setting
		rta.setValue(5, null);
		rta.setValue(3, "ui");
		assertEquals("5 3 5", src.getValue() + " " + mode.getValue() + " " + rta.getValue());
	}

	@Test
	void aMergedValueWritesBothChannelsButOnlyForASender() {
		Model<Float> primary = ModelCells.cell(0f);
		Model<Float> secondary = ModelCells.cell(0f);
		MultiBinding<Float> gain = new MultiBinding<>(Arrays.asList(primary, secondary)); // as merge.MergedValue joins two gains
		gain.setValue(6f, "ui");
		gain.setValue(9f, null);
		assertEquals("6.0 6.0 6.0", primary.getValue() + " " + secondary.getValue() + " " + gain.getValue());
	}

	@Test
	void onlyWritesWithoutAPayloadPassAndNoModelGivesNoBinding() {
		Model<String> name = ModelCells.cell("Intro");
		Model<String> track = NonNullBinding.wrap(name); // as players.MediaPlaylist wraps the track name
		track.setValue("Verse", "ui");
		track.commitValue("Verse", "ui");
		assertEquals("Intro", name.getValue());
		track.setValue("Outro", null);
		assertEquals("Outro", name.getValue());
		assertNull(NonNullBinding.wrap(null));
	}

	@Test
	void thePlayheadReadsOneModelAndMovesThroughAnother() {
		Model<Integer> elapsed = ModelCells.cell(40);
		Model<Integer> setPosition = ModelCells.cell(0);
		ReadWriteBinding<Integer> time = new ReadWriteBinding<>(elapsed, setPosition); // as recorder.Recorder's time binding
		List<Object> seen = new ArrayList<>();
		time.addListener((value, payload) -> seen.add(value));
		time.setValue(90, "ui");
		elapsed.setValue(41, "desk");
		assertEquals("41 90 [41]", time.getValue() + " " + setPosition.getValue() + " " + seen);
	}

	@Test
	void aRefusedWriteIsDropped() {
		Model<Boolean> option = ModelCells.cell(false);
		boolean[] hasPro = {false};
		FilteredBinding<Boolean> gate = new FilteredBinding<>(option, value -> hasPro[0]); // as settings5.SettingBuilder.ProGate
		gate.setValue(true, "ui");
		assertEquals(false, option.getValue());
		hasPro[0] = true;
		gate.setValue(true, "ui");
		assertEquals(true, option.getValue());
	}

	@Test
	void echoesOfOwnWritesAreHeldBackUntilTheLastOne() {
		Model<Float> level = ModelCells.cell(0f);
		DebouncedBinding<Float> link = new DebouncedBinding<>(level); // as nodes.ChannelGroup debounces its link levels
		link.setValue(1f, null);
		link.setValue(2f, null);
		List<Object> seen = new ArrayList<>();
		link.addListener((value, payload) -> seen.add(value + "/" + payload));
		link.dataChanged(1f, null); // the console reports the two writes back, then a change of its own
		link.dataChanged(2f, null);
		level.setValue(3f, "desk");
		assertEquals("[2.0/null, 3.0/desk]", seen.toString());
	}
}
