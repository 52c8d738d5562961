package blob.usb2;

import blob.filelist.FileEntry;
import blob.observable.ObservableList;
import blob.slots.Indexed;
import blob.slots.Slots;

/**
 * Applies updates to the {@link FileEntry} items of a list.
 * 
 */
public final class FileEditor implements Slots {

    final ObservableList<FileEntry> files;

    public FileEditor(ObservableList<FileEntry> files) {
        this.files = files;
    }

    public final FileEntry applyFile(FileEntry from) {
        Slots.place(from, this, this.files);
        // This bound rejects index equal to size, like the strict
        // bound used by the players.
        if (from.index < 0 || from.index >= this.files.size()) {
            return from;
        }
        FileEntry existing = this.files.get(from.index);
        existing.copyFrom(from);
        // Setting the same entry back makes the list notify its observers of the change.
        this.files.set(existing.index, existing);
        return existing;
    }

    public static FileEntry emptyFile() {
        return new FileEntry(0, "");
    }

    @Override
    public final Indexed create() {
        return emptyFile();
    }

    @Override
    public final Indexed update(Indexed file) {
        return applyFile((FileEntry) file);
    }
}
