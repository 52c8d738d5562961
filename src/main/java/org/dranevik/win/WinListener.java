package org.dranevik.win;

/**
 * Callback taking a message code plus one contact's id, position and size.
 */
public interface WinListener {
    void onEvent(int message, int contactId, int x, int y, int size);
}
