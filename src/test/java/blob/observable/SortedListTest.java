package blob.observable;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.model3.ListChangeListener;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A live view as the cue list builds its active cues: the items that pass a filter, kept sorted while the source list changes. */
class SortedListTest {

	@Test
	void viewFollowsAddsReplacementsAndRemovals() {
		ObservableList<Integer> cues = new ObservableList<>();
		cues.addAll(List.of(5, -1, 3));
		SortedList<Integer> active = new SortedList<>(new FilteredList<>(cues, n -> n > 0), Integer::compare);
		List<Integer> heard = new ArrayList<>(); // what the cue list on screen is told
		active.addChangeListener(new ListChangeListener<Integer>() {
			@Override public boolean onItemAdded(Integer n, blob.model3.ObservableList<Integer> l, int i, int c) { heard.add(n); return false; }
			@Override public void onItemChanged(Integer o, Integer n, blob.model3.ObservableList<Integer> l, int i) { }
			@Override public void onItemRemoved(Integer n, blob.model3.ObservableList<Integer> l, int i, int c) { }
		});
		assertEquals(List.of(3, 5), active);

		cues.add(4);
		cues.add(-2);
		assertEquals(List.of(3, 4, 5), active);
		assertEquals(List.of(4), heard);
		cues.set(1, 2);  // an empty slot gets a cue
		cues.set(2, 6);  // a cue moves
		assertEquals(List.of(2, 4, 5, 6), active);

		cues.set(0, -5); // a cue is cleared
		cues.remove(Integer.valueOf(4));
		assertEquals(List.of(2, 6), active);
	}

	@Test
	void viewFollowsBulkAddsAndClears() {
		ObservableList<Integer> cues = new ObservableList<>();
		cues.add(5);
		SortedList<Integer> active = new SortedList<>(new FilteredList<>(cues, n -> n > 0), Integer::compare);
		active.addChangeListener(new ListChangeListener<Integer>() {
			@Override public boolean onItemAdded(Integer n, blob.model3.ObservableList<Integer> l, int i, int c) { return false; }
			@Override public void onItemChanged(Integer o, Integer n, blob.model3.ObservableList<Integer> l, int i) { }
			@Override public void onItemRemoved(Integer n, blob.model3.ObservableList<Integer> l, int i, int c) { }
		});

		cues.addAll(0, List.of(7, -3, 1)); // a page of cues loaded at once
		assertEquals(List.of(1, 5, 7), active);
		cues.clear();
		assertEquals(List.of(), active);
	}
}
