package blob.mixer21;

import blob.encoder.EntryList;
import blob.recorder2.RecorderSource;

/**
 * Hands a received file list (full, delta or update) on to the recorder it belongs to.
 */
public final class EntryListUtil {
	private EntryListUtil() {
	}

	/**
	 * The list's entries are appended to the recorder's track list in the order they were read.
	 */
	public static void apply(RecorderSource recorder, EntryList list) {
		recorder.loadTracks(list.entries);
	}
}
