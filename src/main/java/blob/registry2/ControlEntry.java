/*
 * Describes one selectable control: a display name, a category returned as its group name, the key
 * a provider resolves, and a mode that decides which requests offer it. Entries order by name,
 * ignoring case.
 */
package blob.registry2;

import blob.common.NamedItem;

/**
 * An object with name, category, key
 */
public final class ControlEntry implements NamedItem, Comparable {

    public @interface ModeFlag {
    }

    public final String name;
    public final String category;
    public final String key;

    @ModeFlag
    public int mode = 0;

    public ControlEntry(String name, String category, String key) {
        this.name = name;
        this.category = category;
        this.key = key;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final String groupName() {
        return category;
    }

    /**
     * Request 0 accepts entries of mode 0, 2, 3 and 6; requests 2 and 3 also accept mode 0, and
     * request 3 also accepts mode 6; otherwise the modes must be equal. An entry of mode 5 matches
     * only request 5.
     */
    public final boolean matchesMode(@ModeFlag int mode) {
        if (mode == 0) {
            if (this.mode == 3 ||
                    this.mode == 2 ||
                    this.mode == 0 ||
                    this.mode == 6)
                return true;
            return false;
        } else if (mode == 3 ||
                mode == 2) {
            if (this.mode == 0)
                return true;
        }
        if (mode == 3 && this.mode == 6) return true;
        if (this.mode == mode) return true;
        return false;
    }

    /**
     * Orders entries by name, ignoring case.
     */
    @Override
    public final int compareTo(Object o) {
        if (o instanceof ControlEntry)
            return name.compareToIgnoreCase(((ControlEntry) o).name);
        return 0;
    }
}
