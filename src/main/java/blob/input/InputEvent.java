package blob.input;

/**
 * One pointer event of a window, in window coordinates, handed to a view as a whole (the values
 * that {@link InputListener} receives one by one).
 */
public class InputEvent {
    public final int screenX, screenY, pointer, button;

    public InputEvent(int screenX, int screenY, int pointer, int button) {
        this.screenX = screenX;
        this.screenY = screenY;
        this.pointer = pointer;
        this.button = button;
    }
}
