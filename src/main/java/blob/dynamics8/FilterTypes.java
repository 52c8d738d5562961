package blob.dynamics8;

/**
 * The mixer's text names of the EQ band types, in the order of their type index.
 */
public final class FilterTypes {

	private static final String[] NAMES = {"LCut", "LShv", "PEQ", "VEQ", "HShv", "HCut"};

	private FilterTypes() {
	}

	/**
	 * The type index of the named filter: Lo-Cut 0, Lo-Shelf 1, PEQ 2, VEQ 3, Hi-Shelf 4, Hi-Cut 5.
	 * An unknown name gives 0.
	 */
	public static int indexOfFilter(String name) {
		String s = name.trim();
		for (int i = 0; i < NAMES.length; i++) {
			if (NAMES[i].equalsIgnoreCase(s)) {
				return i;
			}
		}
		return 0;
	}
}
