package blob.style.sheet;

import blob.dnscache.RecordCache;

/**
 * The style values a widget was just given by its theme record, handed to the widget's
 * appearance hook so that it can adjust what depends on them (such as its size).
 */
public final class Appearance {
	public final RecordCache.Values values;

	public Appearance(RecordCache.Values values) {
		this.values = values;
	}
}
