package blob.input;

/**
 * An {@link InputListener} that leaves every event unhandled, for listeners that only want a few
 * of them.
 */
public abstract class InputAdapter implements InputListener {
    @Override
    public boolean onDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean onDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean onUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean onMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean onScroll(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean keyPressed(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }
}
