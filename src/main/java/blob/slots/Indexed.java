/*
 * Gives the list position an item belongs at, read by Slots.place.
 */
package blob.slots;

public interface Indexed {
    int getIndex();
}
