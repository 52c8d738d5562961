package blob.backend;

import blob.core.Lifecycle;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;

/**
 * Part of the stand-in for the libGDX fork's desktop backend: runs a {@link Lifecycle} as libGDX's
 * listener of one window. Before each call the fork's globals ({@link blob.core.Gdx}) are pointed
 * at this window, as libGDX does with its own.
 */
final class WindowLifecycle implements ApplicationListener {
	final Lifecycle lifecycle;
	final DesktopWindow window;

	WindowLifecycle(Lifecycle lifecycle, DesktopWindow window) {
		this.lifecycle = lifecycle;
		this.window = window;
	}

	@Override
	public void create() {
		window.attach((Lwjgl3Graphics) Gdx.graphics, (Lwjgl3Input) Gdx.input);
		makeCurrent();
		lifecycle.create();
	}

	@Override
	public void resize(int width, int height) {
		makeCurrent();
		lifecycle.resize(width, height);
	}

	@Override
	public void render() {
		makeCurrent();
		lifecycle.renderFrame();
	}

	@Override
	public void pause() {
		makeCurrent();
		lifecycle.pause();
	}

	@Override
	public void resume() {
		makeCurrent();
		lifecycle.resume();
	}

	@Override
	public void dispose() {
		makeCurrent();
		lifecycle.dispose();
	}

	private void makeCurrent() {
		blob.core.Gdx.app = (BackendApplication) Gdx.app;
		blob.core.Gdx.graphics = window.graphics;
		blob.core.Gdx.input = window.input;
		blob.core.Gdx.files = Gdx.files;
		blob.core.Gdx.gl = Gdx.gl;
	}
}
