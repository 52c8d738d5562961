package blob.filler;

import blob.renderer.BatchRenderer;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;

/**
 * Empty element that takes the space left over in a row: its preferred width is -1, which a
 * LinearLayout gives the remaining width (its height of 0 leaves the row height to the others), so the
 * items after it are pushed to the far end.
 */
public class Filler extends Actor {
	/**
	 * Constructs a new instance.
	 * @param context context
	 */
	public Filler(ScreenManager context) {
		super(context);
		position.x = -1;
		position.y = 0;
	}

	/**
	 * Has nothing to recalculate.
	 */
	@Override
	public void onBoundsChanged() {
	}

	/**
	 * Draws nothing.
	 * @param batch sprite batch
	 * @param parentAlpha opacity
	 */
	@Override
	public final void draw(BatchRenderer batch, float parentAlpha) {
	}

	@Override
	public final boolean touchDown(float x, float y, int pointer) {
		return false;
	}

	@Override
	public final void touchDragged(float x, float y) {
	}

	@Override
	public final void touchUp(float x, float y, int pointer) {
	}

	@Override
	public final void dispose() {
	}
}
