/*
 * A listener hub that counts ids through the shared reference counter: each note-on counts an id
 * in and each note-off counts it out.
 */
package blob.mixer32;

public final class CountingListener extends ListenerHub {

    @Override
    public final void notifyListeners() {
        super.notifyListeners();
    }

    @Override
    public final void onNoteOn(int id, int... data) {
        if (!counter.acquire(id)) {
            return;
        }
    }

    @Override
    public final void onNoteOff(int id, int... data) {
        if (!counter.release(id)) {
            return;
        }
    }

    @Override
    public final void onSelect(int slot) {

    }
}
