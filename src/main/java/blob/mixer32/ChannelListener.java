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

    /**
     * Brings the listeners up to the console's current state before a page reads it (the player
     * pages call it on entry): the same as a flush.
     */
    default void sync() {
        onFlush();
    }

    /** Same as sync (the name the USB player page uses). */
    default void refresh() {
        sync();
    }
}
