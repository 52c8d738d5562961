package blob.base2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import blob.model3.Model;
import blob.model3.ModelCells;
import blob.observable.ObservableList;
import blob.routing17.Routable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

/** One switch or number over several console values: all of them on, any of them on, one of a group, a state from two flags, a routing pair, a selection with an on flag, a list entry. */
class CombinedSwitchesTest {

	@Test
	void allOfReadsOnOnlyWhenEveryFlagIsOnAndSwitchesThemAll() {
		Model<Boolean> pan = ModelCells.cell(true);
		Model<Boolean> linkPan = ModelCells.cell(false);
		BooleanCombinators.BooleanListBinding linked = new BooleanCombinators.BooleanListBinding(Arrays.asList(pan, linkPan)); // as processors3.CompressorProcessor
		assertEquals(false, linked.getValue());
		linked.setValue(true, "ui");
		assertEquals("true true true", pan.getValue() + " " + linkPan.getValue() + " " + linked.getValue());
	}

	@Test
	void anyOfReadsOnWhenOneIsOnAndSwitchesTheFirstOrAll() {
		Model<Boolean> left = ModelCells.cell(false);
		Model<Boolean> right = ModelCells.cell(true);
		BooleanCombinators.AnyOfBinding enabled = new BooleanCombinators.AnyOfBinding(Arrays.asList(left, right), false); // as links.ChannelState
		assertEquals(true, enabled.getValue());
		enabled.setValue(false, "ui");
		assertEquals("false true", left.getValue() + " " + right.getValue());
		BooleanCombinators.AnyOfBinding steps = new BooleanCombinators.AnyOfBinding(Arrays.asList(left, right), true); // as buttons.SelectorGroup's edit button
		steps.setValue(false, "ui");
		assertEquals("false false false", left.getValue() + " " + right.getValue() + " " + steps.getValue());
	}

	@Test
	void anExclusiveMemberSwitchesTheOthersOff() {
		Model<Boolean> a = ModelCells.cell(false);
		Model<Boolean> b = ModelCells.cell(true);
		Model<Boolean> c = ModelCells.cell(false);
		ExclusiveBoolBinding onlyA = new ExclusiveBoolBinding(a, List.of(b, c)); // as ej.Channels builds an exclusive group
		a.setValue(true, "desk");
		assertEquals(false, onlyA.getValue());
		onlyA.setValue(true, "ui");
		assertEquals("true false false true", a.getValue() + " " + b.getValue() + " " + c.getValue() + " " + onlyA.getValue());
	}

	@SuppressWarnings("unchecked")
	@Test
	void twoFlagsReadAsOneStateAndAStateSetsBothFlags() {
		StateSelector.StateRow[] rows = { // console9.SourceSelectionBuilder's rows
				new StateSelector.StateRow(new boolean[] {false, false}, 0),
				new StateSelector.StateRow(new boolean[] {true, false}, 1),
				new StateSelector.StateRow(new boolean[] {false, true}, 2)};
		Model<Boolean> first = ModelCells.cell(true);
		Model<Boolean> second = ModelCells.cell(false);
		StateSelector source = new StateSelector(new Model[] {first, second}, rows, null);
		assertEquals(1, source.getValue());
		source.setValue(2, "ui");
		assertEquals("false true 2", first.getValue() + " " + second.getValue() + " " + source.getValue());
		source.commitValue(7, "ui"); // no row: nothing changes
		assertEquals("false true 2", first.getValue() + " " + second.getValue() + " " + source.getValue());
		assertThrows(RuntimeException.class, () -> new StateSelector(new Model[] {first}, rows, null));
	}

	@Test
	void anOscillatorSwitchRoutesItsPairAndGivesTheOldRouteBack() {
		Model<Integer> primary = ModelCells.cell(2);
		Model<Integer> secondary = ModelCells.cell(4);
		Routable group = new Routable() {
			@Override public Model<Integer> getPrimaryIndex() { return primary; }
			@Override public Model<Integer> getSecondaryIndex() { return secondary; }
			@Override public String getRouteName() { return "In 1"; }
		};
		IntPairBinding on = new IntPairBinding(6, group); // as monitor.OscillatorBank: group 13 and the oscillator's port
		on.addListener((value, payload) -> { });
		assertEquals(false, on.getValue());
		on.setValue(true, "ui");
		assertEquals("13 6 true", secondary.getValue() + " " + primary.getValue() + " " + on.getValue());
		on.setValue(false, "ui");
		assertEquals("4 2 false", secondary.getValue() + " " + primary.getValue() + " " + on.getValue());
	}

	@Test
	void aSelectionReadsMinusOneWhileItsFlagIsOff() {
		Model<Integer> index = ModelCells.cell(3);
		Model<Boolean> enabled = ModelCells.cell(false);
		SelectionBinding layer = new SelectionBinding(index, enabled); // as layers.LayerManager selects a layer
		assertEquals(-1, layer.getValue());
		layer.setValue(5, "ui");
		assertEquals("5 true 5", index.getValue() + " " + enabled.getValue() + " " + layer.getValue());
		layer.setValue(-1, "ui");
		assertEquals("5 false -1", index.getValue() + " " + enabled.getValue() + " " + layer.getValue());
	}

	@Test
	void theSelectedEntryIsTheOneWhoseTextTheSourceHolds() {
		Model<String> session = ModelCells.cell("Verse");
		ObservableList<String> entries = new ObservableList<>();
		entries.addAll(List.of("Intro", "Verse", "Outro"));
		ListSelectionBinding<String, String> selected = new ListSelectionBinding<>(session, entries, text -> text); // as players.MultitrackPlayer
		List<Object> seen = new ArrayList<>();
		selected.addListener((value, payload) -> seen.add(value));
		assertEquals(1, selected.getValue());
		selected.setValue(2, "ui");
		assertEquals("Outro", session.getValue());
		entries.add(0, "Count-in");
		assertEquals("3 [2, 3]", selected.getValue() + " " + seen);
	}
}
