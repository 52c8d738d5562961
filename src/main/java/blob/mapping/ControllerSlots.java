package blob.mapping;

import blob.devson.DevsonArray;
import blob.devson.JsonObject;

import java.util.List;

/**
 * Slot descriptions
 *
 * Each slot description is identified by a "uid" and may hold
 * a list of actions.
 */
public final class ControllerSlots {
    /**
     * Gets a slot description given the UID
     *
     * @param list
     *         List of slots
     * @param uid
     *         identity number
     *
     * @return slot already contained in list, if already contained.
     *         Or a slot with matching id, newly created and added
     *         to the list.
     */
    public static JsonObject findOrCreate(final DevsonArray list, final String uid) {
        // Reuses an existing entry so that repeated calls with the same uid never add a second
        // slot to the list.
        final JsonObject found;
        if ((found = find(list, uid)) != null) {
            return found;
        }

        // The new slot holds only its "uid" until actions are set on it.
        final JsonObject slot = new JsonObject();
        slot.putString("uid", uid);
        list.add(slot);
        return slot;
    }

    /**
     * Finds a slot description given a UID
     *
     * @param list
     *         List of slot descriptions
     * @param uid
     *         id number
     *
     * @return slot if it is already contained, or null
     */
    public static JsonObject find(final DevsonArray list, final String uid) {
        // Linear scan returns the first match, so if the list holds duplicate uids the later ones
        // are never returned.
        for (int cursor = 0; cursor < list.values.size(); cursor++) {
            // Comparing from uid avoids a null dereference for entries with no "uid", but uid
            // itself must not be null.
            if (uid.equals(list.getObject(cursor).getString("uid", null))) {
                return list.getObject(cursor);
            }
        }
        return null;
    }

    /**
     * Allows a list of actions to be assigned as the actions that the slot
     * can respond to.
     *
     * @param slot
     *         Slot to add actions to
     * @param key
     *         name of the list of actions to add
     * @param actions
     *         Actions to add
     */
    public static void setActions(final JsonObject slot, final String key, final List<JsonObject> actions) {
        // Actions are copied into a new array, so later changes to the passed list do not affect
        // the slot.
        final DevsonArray translated = new DevsonArray();
        for (final JsonObject action : actions) {
            translated.add(action);
        }

        // Replaces any existing "actionSlots" with a single entry, so earlier keys and actions are
        // dropped rather than merged.
        final DevsonArray slots     = new DevsonArray();
        final JsonObject  traversal = new JsonObject().putValue("actions", translated);
        final JsonObject  slotJson  = new JsonObject().putString("key", key).putObject("actions", traversal);
        slots.add(slotJson);
        slot.putValue("actionSlots", slots);
    }

    /**
     * Gets the list of actions defined for a slot, or null if
     * it has no action slots
     *
     * @param slot
     *         slot
     *
     * @return actions, if defined
     */
    public static JsonObject[] getActions(final JsonObject slot) {
        // Reads only the first action slot, matching setActions, which writes exactly one.
        final JsonObject[] slots  = slot.getObjectArray("actionSlots", null);
        // Returns null when there are no action slots, but an empty array when the slot exists
        // with no "actions" list.
        final JsonObject[] result = slots == null || slots.length == 0 ? null : slots[0].getObject("actions")
                .getObjectArray("actions", new JsonObject[0]);
        return result;
    }
}
