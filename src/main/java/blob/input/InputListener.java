package blob.input;

/**
 * Receives the pointer, scroll and key events of a window, in window coordinates. Each method
 * returns true when it handled the event.
 */
public interface InputListener {
    boolean onDown(int screenX, int screenY, int pointer, int button);

    boolean onDragged(int screenX, int screenY, int pointer);

    boolean onUp(int screenX, int screenY, int pointer, int button);

    boolean onMoved(int screenX, int screenY);

    boolean onScroll(float amountX, float amountY);

    boolean keyPressed(int keycode);

    boolean keyUp(int keycode);

    boolean keyTyped(char character);
}
