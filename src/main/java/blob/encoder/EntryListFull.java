/*
 * Subclass of EntryList whose createFull factory presets update to true.
 */
package blob.encoder;

public final class EntryListFull extends EntryList {
    public static EntryListFull createFull() {
        EntryListFull list = new EntryListFull();
        list.update = true;

        return list;
    }
}
