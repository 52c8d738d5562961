package blob.backend;

import blob.core.InputRouter;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;

/**
 * Stand-in for the libGDX fork's window input: libGDX's {@link Lwjgl3Input} of one window, handing
 * its events to the processor registered last.
 */
public class WindowInput implements InputRouter {
	private final Lwjgl3Input input;

	WindowInput(Lwjgl3Input input) {
		this.input = input;
	}

	@Override
	public void register(InputProcessor processor) {
		input.setInputProcessor(processor);
	}

	/** The processor registered last, or null. */
	public InputProcessor getProcessor() {
		return input.getInputProcessor();
	}
}
