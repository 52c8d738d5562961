package blob.input;

import com.badlogic.gdx.Input;

/**
 * Tracks whether shift and control are held from the key events it is given, and offers each
 * pressed key to its checker together with those modifiers.
 */
public final class KeyModifierState {
    /**
     * Decides about a pressed key; returns true when it handled the key.
     */
    public interface KeyChecker {
        boolean keyDown(int keycode, boolean shift, boolean control);
    }

    private final KeyChecker checker;
    private boolean shiftLeft;
    private boolean shiftRight;
    private boolean controlLeft;
    private boolean controlRight;

    public KeyModifierState(KeyChecker checker) {
        this.checker = checker;
    }

    /**
     * Notes a pressed key and asks the checker about it; true when the checker handled it.
     */
    public boolean onKeyDown(int keycode) {
        setModifier(keycode, true);
        return checker.keyDown(keycode, shiftLeft || shiftRight, controlLeft || controlRight);
    }

    /**
     * Notes a released key.
     */
    public void onKeyUp(int keycode) {
        setModifier(keycode, false);
    }

    private void setModifier(int keycode, boolean down) {
        switch (keycode) {
            case Input.Keys.SHIFT_LEFT:
                shiftLeft = down;
                break;
            case Input.Keys.SHIFT_RIGHT:
                shiftRight = down;
                break;
            case Input.Keys.CONTROL_LEFT:
                controlLeft = down;
                break;
            case Input.Keys.CONTROL_RIGHT:
                controlRight = down;
                break;
            default:
                break;
        }
    }
}
