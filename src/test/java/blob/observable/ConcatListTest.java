package blob.observable;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import org.junit.jupiter.api.Test;

/** Two lists shown as one, as the recorder joins its file lists: adds, bulk adds and removals of either land in place. */
class ConcatListTest {

	@Test
	void changesOfEitherListLandInPlace() {
		ObservableList<String> first = new ObservableList<>();
		ObservableList<String> second = new ObservableList<>();
		ConcatList<String> both = new ConcatList<>(first, second);

		first.add("a");
		second.add("x");
		first.add("b");
		first.add(0, "z");
		assertEquals(List.of("z", "a", "b", "x"), both);

		second.addAll(List.of("p", "q"));
		first.remove(1);
		assertEquals(List.of("z", "b", "x", "p", "q"), both);
		both.clear(); // as recorder2.SingleTrackRecorder empties its tracks
		assertEquals(List.of(), both);
	}

	@Test
	void itemsAlreadyInEitherListShowFromTheStart() {
		ObservableList<String> first = new ObservableList<>();
		first.addAll(List.of("a", "b"));
		ObservableList<String> second = new ObservableList<>();
		second.add("x");
		ConcatList<String> both = new ConcatList<>(first, second);
		assertEquals(List.of("a", "b", "x"), both);

		second.add("y");
		assertEquals(List.of("a", "b", "x", "y"), both);
	}
}
