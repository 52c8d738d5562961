package blob.core;

/**
 * Life cycle of the application as the desktop backend drives it: created once on the render
 * thread, then rendered each frame, resized, paused and resumed, and finally disposed.
 */
public interface Lifecycle {
    void create();

    void resize(int width, int height);

    void renderFrame();

    void pause();

    void resume();

    void dispose();
}
