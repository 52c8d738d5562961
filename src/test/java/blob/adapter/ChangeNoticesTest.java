package blob.adapter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.base2.IntegerText;
import blob.model3.Model;
import blob.model3.ModelCells;
import blob.observable.ObservableList;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Models whose listeners hear of changes elsewhere: a value that is shown again when the value it depends on changes, a list whose every change is one notice, and a view cleared of its listeners. */
class ChangeNoticesTest {

	@Test
	void aDependentValueIsReportedAgainWhenWhatItDependsOnChanges() {
		Model<Float> decay = ModelCells.cell(1.5f);
		Model<Float> size = ModelCells.cell(10f);
		DependentModel<Float> shown = new DependentModel<>(decay, size); // as effects4.VintageReverb: the decay follows the size
		List<Object> seen = new ArrayList<>();
		shown.addListener((value, payload) -> seen.add(value + "/" + payload));
		size.setValue(20f, "desk");
		decay.setValue(2f, "desk");
		shown.setValue(3f, "ui");
		assertEquals("[1.5/desk, 2.0/desk, 3.0/ui] 3.0", seen + " " + decay.getValue());
	}

	@Test
	void aDependentValueCommitsTheValueGiven() {
		Model<Float> decay = ModelCells.cell(1.5f);
		DependentModel<Float> shown = new DependentModel<>(decay, ModelCells.cell(10f));
		shown.commitValue(2.5f, "link"); // as chain.ValueChain passes a linked value on
		assertEquals(2.5f, decay.getValue());
	}

	@Test
	void everyChangeOfTheListIsOneNotice() {
		ObservableList<String> routes = new ObservableList<>();
		ListBinding<String> changes = new ListBinding<>(routes); // as routing26.RouteBuilder watches its list
		List<Object> seen = new ArrayList<>();
		changes.addListener((value, payload) -> seen.add(payload));
		routes.add("A");
		routes.set(0, "B");
		routes.remove(0);
		assertEquals(3, seen.size());
	}

	@Test
	void aClearedViewStopsListeningAndIsHeardOnceWhenListenedToAgain() {
		Model<Integer> delay = ModelCells.cell(250);
		IntegerText shown = new IntegerText(delay);
		List<Object> seen = new ArrayList<>();
		shown.addListener((value, payload) -> seen.add("closed"));
		shown.removeAllListeners(); // as a closed view drops its bindings (base2.SelectionBinding.removeAllListeners hands on to it)
		delay.setValue(300, "desk");
		shown.addListener((value, payload) -> seen.add(payload));
		delay.setValue(400, "desk");
		assertEquals("[desk]", seen.toString());
	}
}
