package blob.mapping;

import blob.common.Pair;
import blob.device.DriverHolder;
import blob.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A list of controls
 *
 * @param <T>
 *         Type of DriverHolder
 */
public final class ControllerList<T extends DriverHolder<?>> extends ArrayList<T> {
    /**
     * Removes a controller that matches in terms of the actual
     * device serial number
     *
     * @param holder
     *         Serial number to match against
     */
    public final void removeMatching(final T holder) {
        // Compares by serial number, not by identity, and removes only the first match.
        for (int i = 0, pos, num = size(); i < num; i++) {
            pos = i;

            if (get(pos).serialNumber.equals(holder.serialNumber)) {
                // remove(Object) removes the first element equal to get(i), which may not be the
                // element at index i if equals is overridden.
                remove(get(i));
                return;
            }
        }
    }

    /**
     * Query all mappings for their display names
     *
     * @return String array having the same length and order as the
     *         provided mappings list. Each entry is the mapping name
     *         followed by a new line and either the error message,
     *         if any, or the serial number truncated to 25
     *         characters.
     */
    public final String[] getDisplayNames() {
        final String[] result = new String[size()];
        for (int i = 0; i < result.length; i++) {
            DriverHolder holder  = get(i);
            String       message = holder.errorMessage;
            // The serial number is shown only when there is no error message.
            String       name    = StringUtils.truncate(holder.serialNumber, 25);
            if (message != null) {
                name = message;
            }
            // Every entry is two lines: the name, then either the error or the serial number.
            result[i] = holder.name + "\n" + name;
        }
        return result;
    }

    /**
     * Finds first sequential occurrence of a mapping of identical
     * name, along with its index
     *
     * @param target
     *         Controller profile to search for
     *
     * @return first mapping with identical name along with
     *         it's index, or null if not found
     */
    public final Pair<DriverHolder<?>, Integer> findWithIndex(final DriverHolder<?> target) {
        for (int i = 0; i < size(); i++) {
            DriverHolder<?> holder = get(i);
            // Matches by name only, so controllers with different serial numbers but the same name
            // count as equal.
            if (holder.name.equals(target.name)) {
                return new Pair<>(holder, i);
            }
        }
        return null;
    }

    /**
     * Gets the first index of an element that matches in
     * terms of the actual device serial number
     *
     * @param holder
     *         Serial number to match against
     *
     * @return index of matched element, or -1
     */
    public final int indexOfMatching(final T holder) {
        for (int i = 0, pos, num = size(); i < num; i++) {
            pos = i;

            if (get(pos).serialNumber.equals(holder.serialNumber)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sorts this list by name, ignoring case
     */
    public final void sortByName() {
        // Case-insensitive compare; the sort is stable, so names that differ only by case keep
        // their current order.
        Collections.sort(this, (one, another) -> one.name.compareToIgnoreCase(another.name));
    }
}
