/*
 * Holds a slot number: value keeps the initial number, while current may change.
 */
package blob.slots2;

public final class Slot {
    public final int value;
    public int current;

    public Slot(int v) {
        this.current = v;
        this.value = this.current;
    }
}
