/*
 * Subclass of EntryList whose createDelta factory returns an instance with update already set to
 * true.
 */
package blob.encoder;

public final class EntryListDelta extends EntryList {
    public static EntryListDelta createDelta() {
        EntryListDelta delta = new EntryListDelta();
        delta.update = true;

        return delta;
    }
}
