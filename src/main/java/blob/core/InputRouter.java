package blob.core;

import com.badlogic.gdx.InputProcessor;

/**
 * Input source of a window: it hands the window's keyboard, mouse and touch events to the
 * processor registered last.
 */
public interface InputRouter {
    void register(InputProcessor processor);
}
