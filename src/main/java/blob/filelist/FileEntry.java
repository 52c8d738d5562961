/*
 * Mutable list item holding a slot index, a display name and a flag; getText and toString both
 * return the name, and getIndex lets Slots.place put the entry at its own position.
 */
package blob.filelist;

import blob.player2.DisplayText;
import blob.slots.Indexed;

public final class FileEntry implements Indexed, DisplayText {
    public int index;
    public String name;
    public boolean flagged;

    @Override
    public final String getText() {
        return name;
    }

    @Override
    public final int getIndex() {
        return index;
    }

    public final void copyFrom(FileEntry other) {
        this.index = other.index;
        this.name = other.name;
        this.flagged = other.flagged;
    }

    /**
     * flagged starts false; only index and name are set here.
     */
    public FileEntry(int index, String text) {
        this.index = index;
        this.name = text;
    }

    @Override
    public final String toString() {
        return name;
    }
}
