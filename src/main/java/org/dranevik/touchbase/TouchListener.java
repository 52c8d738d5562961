package org.dranevik.touchbase;

/**
 * Callback that receives touch events from the native library started by TouchBaseApi.
 */
public interface TouchListener {
    void onTouchEvent(int id, int x, int y, int type);
}
