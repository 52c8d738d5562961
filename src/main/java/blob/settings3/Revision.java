/*
 * A numbered, labelled revision with a mutable dirty flag that starts false.
 */
package blob.settings3;

public final class Revision {
    public final int number;
    public final String label;
    public boolean dirty = false;

    public Revision(int number, String label) {
        this.number = number;
        this.label = label;
    }
}
