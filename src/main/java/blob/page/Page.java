/*
 * Holds one layout page: its settings, an id, the owning LayoutManager and two ControlLists of
 * cells, a primary side and a secondary side. load binds the settings and rebuilds both lists from
 * JSON through each list's own PresetRegistry. toData writes the lists back under the same
 * "pItems" and "lItems" keys, beside the id and the merged settings. Lookup, id listing, clearing
 * and disposal each act on both lists.
 */
package blob.page;

import blob.cell.Cell;
import blob.cell.ControlList;
import blob.control4.Control;
import blob.node2.ControlNode;
import blob.registry2.ControlProvider;
import blob.devson.Binder;
import blob.devson.DevsonArray;
import blob.devson.DevsonException;
import blob.devson.JsonObject;
import blob.mixservice.ServiceContext;
import blob.presets.PresetRegistry;
import blob.util.StringUtils;

import java.util.List;

public final class Page {
    public final LayoutSettings settings;
    public ControlList primaryItems, secondaryItems;
    public String pageId;
    public final LayoutManager document;

    public Page (final LayoutManager document, final String id, final String name) {
        this.settings = new LayoutSettings();
        this.primaryItems = new ControlList(this);
        this.secondaryItems = new ControlList(this);
        this.pageId = id;
        this.settings.name = name;
        this.document = document;
    }

    public final ControlList[] getPageItems () {
        return new ControlList[]{primaryItems, secondaryItems};
    }

    /**
     * When orientation is 0 the side is ignored and the secondary list is returned; otherwise side
     * 2 selects the primary list and any other value the secondary one, e.g. orientation 1 with
     * side 1 gives secondaryItems.
     */
    public final ControlList pickItems (final int side) {
        if (settings.orientation == 0) {
            return secondaryItems;
        } else if (side == 2) {
            return primaryItems;
        }
        return secondaryItems;
    }

    /**
     * The keys match those read by load, and the settings fields are merged into the same object,
     * so they sit at top level next to the item arrays.
     */
    public final JsonObject toData () {
        final JsonObject packed = new JsonObject();
        final DevsonArray pa = primaryItems.toDevson();
        final DevsonArray la = secondaryItems.toDevson();
        packed.putValue("pItems", pa);
        packed.putValue("lItems", la);
        packed.putString("id", pageId);
        packed.merge(settings.load());
        return packed;
    }

    public final List<String> listItemIds () {
        // The primary list's id list is extended in place, so primary ids come first; ids found on
        // both sides appear twice.
        final List<String> strings = primaryItems.listIds();
        strings.addAll(secondaryItems.listIds());
        return strings;
    }

    public final void load (final JsonObject obj, final ServiceContext app) {
        Binder.bind(settings, obj, false);
        final ControlProvider cm = app.resolveSelf();
        final DevsonArray il = obj.getValue("items");
        if (il != null) { // a single item list fills both sides
            // This replaces any "lItems" and "pItems" already in the caller's object, and each
            // side later builds its own cells from the same descriptors.
            obj.putValue("lItems", il);
            obj.putValue("pItems", il);
        }
        final PresetRegistry sec = secondaryItems.createRegistry(app);
        // The secondary side loads first; a missing key gives an empty array. Existing cells are
        // kept and new ones appended. Null cells are skipped, and a cell whose addition throws
        // DevsonException is dropped while loading continues.
        for (final JsonObject item : obj.getObjectArray("lItems", new JsonObject[0])) {
            final Cell ce = sec.createItem(item, cm);
            try {
                if (ce != null) {
                    secondaryItems.addCell(ce);
                }
            } catch (final DevsonException ex) {
            }
        }
        final PresetRegistry prim = primaryItems.createRegistry(app);
        for (final JsonObject item : obj.getObjectArray("pItems", new JsonObject[0])) {
            final Cell ce = prim.createItem(item, cm);
            try {
                if (ce != null) {
                    primaryItems.addCell(ce);
                }
            } catch (final DevsonException ex) {
            }
        }
    }

    public final void setName (final String s) {
        settings.name = s;
    }

    /**
     * Find a widget by ID. For widgets on any side. Do not rely on it returning non-null.
     *
     * @param id Item ID
     * @return The item if found
     */
    public final ControlNode findItem (final String id) {
        // Cells are searched before controls, and the secondary side before the primary, so an id
        // present on both sides resolves to the secondary match.
        final Cell secondary = secondaryItems.findCell(id);
        if (secondary != null) {
            return secondary;
        }
        final Cell primary = primaryItems.findCell(id);
        if (primary != null) {
            return primary;
        }
        final Control slots = secondaryItems.findControl(id);
        if (slots != null) {
            return slots;
        }
        final Control controls = primaryItems.findControl(id);
        if (controls != null) {
            return controls;
        }
        return null;
    }

    public final void reset () {
        primaryItems.clear();
        secondaryItems.clear();
    }

    /**
     * Disposes every item on both sides.
     */
    public final void disposeItems () {
        for (final Cell item : secondaryItems.getMembers()) {
            item.dispose();
        }
        for (final Cell item : primaryItems.getMembers()) {
            item.dispose();
        }
    }

    public final String generateId () {
        // The tid is reset to -1 along with the new random id; the returned value is the one now
        // stored in pageId.
        settings.tid = -1;
        pageId = StringUtils.randomUuid();
        return pageId;
    }
}
