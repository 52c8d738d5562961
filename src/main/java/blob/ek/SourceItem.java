/*
 * Text choice labelled by a NoteValue, which it keeps in source.
 */
package blob.ek;

import blob.rhythm.NoteValue;
import blob.choice.TextChoice;

public final class SourceItem extends TextChoice {
	public final NoteValue source;

	public SourceItem(NoteValue source, int index) {
		super(source.label(), index, index);
		this.source = source;
	}
}
