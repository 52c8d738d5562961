package blob.cqmodel;

import blob.mixer32.ListenerHub;

/**
 * The meter requests of the CQ's pages: each page asks for the meter groups it shows (note on)
 * and lets them go (note off); the hub counts the requests per group and tells its listeners when
 * the set of wanted groups changes. Nothing is sent to the console for them.
 */
public final class CqMeters extends ListenerHub {

    @Override
    public final void onNoteOn(int id, int... data) {
        if (counter.acquire(id)) {
            notifyListeners();
        }
    }

    @Override
    public final void onNoteOff(int id, int... data) {
        if (counter.release(id)) {
            notifyListeners();
        }
    }

    /** Whether some page wants meter group id. */
    public final boolean isWanted(int id) {
        return counter.isSet(id);
    }
}
