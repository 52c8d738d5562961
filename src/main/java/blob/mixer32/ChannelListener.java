package blob.mixer32;

import blob.util.Action;

/**
 * Only the add, remove and note methods must be implemented; the other callbacks default to doing
 * nothing.
 */
public interface ChannelListener {

    void addListener(Action listener);

    void removeListener(Action listener);

    void onNoteOn(int id, int... data);

    void onNoteOff(int id, int... data);

    /** Starts stream id (same as onNoteOn); enable, setMode and subscribe are the pages' names. */
    default void enable(int id, int... data) {
        onNoteOn(id, data);
    }

    default void setMode(int id, int... data) {
        onNoteOn(id, data);
    }

    default void subscribe(int id, int... data) {
        onNoteOn(id, data);
    }

    /** Stops stream id (same as onNoteOff); disable, clearMode and unsubscribe are the pages' names. */
    default void disable(int id, int... data) {
        onNoteOff(id, data);
    }

    default void clearMode(int id, int... data) {
        onNoteOff(id, data);
    }

    default void unsubscribe(int id, int... data) {
        onNoteOff(id, data);
    }

    default void onSelect(int index) {

    }

    default void onReset() {

    }

    default void onIdle() {

    }

    default void onFlush() {

    }

    default void onPlayStart() {

    }

    default void onPlayStop() {

    }
}
