/*
 * Mutable list row that prints as index and name, for example "3: Main".
 */
package blob.effects;

public final class PresetEntry {
    public String name;
    public boolean enabled;
    public int index;

    @Override
    public final String toString() {
        return this.index + ": " + this.name;
    }
}
