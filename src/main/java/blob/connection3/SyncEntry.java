package blob.connection3;

import blob.nav3.NavStack;

/**
 * A screen key paired with its navigation stack.
 */
public final class SyncEntry {
    /**
     * The key matches local and remote entries, and names the screen found through
     * app.screens.find.
     */
    public final String key;
    public final NavStack value;

    public SyncEntry(String key, NavStack value) {
        this.key = key;
        this.value = value;
    }
}
