/*
 * Holds lookups in insertion order and resolves an address through the first one that finds a
 * node. Returns null if none does.
 */
package blob.control4;

import blob.controllers.MidiManager;
import blob.node2.ControlLookup;
import blob.node2.ControlNode;

import java.util.ArrayList;
import java.util.List;

public final class ItemRegistry {
    private final List<ControlLookup> items = new ArrayList<>();

    public final void clear() {items.clear();}
    /**
     * Duplicates are allowed, and the earlier entry answers first.
     */
    public final void add(ControlLookup ownif) {items.add(ownif);}
    public final void remove(MidiManager ownif) {items.remove(ownif);}

    public final ControlNode find(String address) {
        for (var i : this.items) {
            ControlNode ch;
            if ((ch = i.lookup(address)) != null) return ch;
        }
        return null;
    }
}
