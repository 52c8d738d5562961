package blob.mixer;

import java.util.ArrayList;
import java.util.List;

/**
 * Titled list of entries of one type; a page fills {@link #items} and reads them back by row index.
 */
public final class EntryList<T> {

	public final String title;
	public final int type;
	public final List<T> items = new ArrayList<>();

	public EntryList(String title, int type) {
		this.title = title;
		this.type = type;
	}
}
