package blob.filters;

import blob.message.ShowGlobalFilterReply;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The recall filter page of a scene bank: which parameter groups a scene recall leaves alone, as
 * the console's global filter reply gives them (48 flags in six bytes). Views register a listener
 * and redraw when the console sends the filter again.
 */
public final class FilterPage {
    /** Told when the filter has changed. */
    public interface Listener {
        void onFilterChanged(FilterPage page);
    }

    private final byte[] filter = new byte[6];
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    /** Takes over the console's filter flags and tells the listeners. */
    public void update(ShowGlobalFilterReply reply) {
        int n = Math.min(filter.length, reply.filter.length);
        System.arraycopy(reply.filter, 0, filter, 0, n);
        for (Listener l : listeners) {
            l.onFilterChanged(this);
        }
    }

    /** Whether the flag at the index (0 to 47, the low bit of byte 0 first) is set. */
    public boolean isFiltered(int index) {
        if (index < 0 || index >= filter.length * 8) {
            return false;
        }
        return (filter[index >> 3] & (1 << (index & 7))) != 0;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }
}
