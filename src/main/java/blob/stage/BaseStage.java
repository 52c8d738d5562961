package blob.stage;

import blob.renderer.BatchRenderer;
import blob.viewport.Viewport;
import blob.widget.Widget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * The libGDX fork's stage (libGDX's scene2d Stage): a root group of widgets drawn through the
 * batch with the camera of the viewport it draws in, and the input processor of its window. The
 * subclass handles the input; a cancelled touch ends as a touch up.
 */
public abstract class BaseStage implements InputProcessor {
	/** The root group of the stage. */
	protected final Root AppHost = new Root();
	protected final BatchRenderer batch;
	/** The viewport drawn in; the screen may hand the stage its own window-sized surface. */
	public Viewport surface;

	public BaseStage(Viewport viewport, BatchRenderer batch) {
		this.surface = viewport;
		this.batch = batch;
		// As libGDX's Stage, the viewport starts at the size of the window.
		viewport.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	/** Ends the stage (libGDX's Stage.dispose): its widgets are dropped. */
	public void act() {
		AppHost.widgets.clear();
	}

	/** Draws the widgets in the order they were added, with the viewport's camera. */
	public void draw() {
		surface.camera.update();
		batch.a(surface.camera.combined);
		batch.a();
		AppHost.draw(batch, 1.0f);
		batch.b();
	}

	@Override
	public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
		return touchUp(screenX, screenY, pointer, button);
	}

	/**
	 * The widgets of a stage. {@code active} is libGDX's Group.transform; the root sits at the
	 * origin, so its widgets draw the same either way.
	 */
	public static final class Root {
		public final List<Widget> widgets = new ArrayList<>();
		public boolean active = true;

		public void addWidget(Widget widget) {
			widgets.add(widget);
		}

		void draw(BatchRenderer batch, float parentAlpha) {
			for (int i = 0; i < widgets.size(); i++) {
				widgets.get(i).draw(batch, parentAlpha);
			}
		}
	}
}
