package blob.mapping2;

import java.util.ArrayList;

/**
 * The filters that apply to one channel.
 */
public class FilterList extends ArrayList<ChannelFilter> {


	public final boolean addFilter(ChannelFilter o) {
		return super.add(o);
	}

	public final ChannelFilter getFilter(int index) {
		// Returns the first filter with this index, or null if none has it.
		for (ChannelFilter i : this) {
			if (i.index == index) return i;
		}
		return null;
	}

	/**
	 Test if a filter with index 1 exists
	 */
	public final boolean hasIndexOne() {
		return getFilter(1) != null;
	}

	/**
	 Sum of the starts of the filters before the one with the given index; -1 if it is absent, the total for index -1
	 */
	public final int offsetOf(int index) {
		// Example: starts 2, 3, 4 with indices 0, 1, 2 give offsetOf(2) = 5, and offsetOf(-1) = 9
		// when no filter has index -1.
		int o = 0;
		for (ChannelFilter i : this) {
			if (i.index == index) return o;
			o += i.start;
		}
		return index == -1 ? o : -1;
	}
}
