package blob.ui.tabs;

import blob.scene5.Actor;
import blob.renderer.BatchRenderer;
import blob.screen2.ScreenManager;

import com.badlogic.gdx.graphics.g2d.n;

/**
 * Tinted image widget.
 *
 */
public final class ImageWidget extends Actor {
	/** Tint color. */
	private float color;
	
	/** Image handle. */
	public n image;
	
	/**
	 * Constructs a new instance.
	 * @param context context
	 * @param color tint color
	 */
	public ImageWidget(ScreenManager context, float color) {
		super(context);
		// The tint is fixed at construction; the image is assigned from outside.
		this.color = color;
	}
	
	@Override
	public final void onBoundsChanged() {
	}

	
	/**
	 * Draws content.
	 * @param batch sprite batch
	 * @param parentAlpha opacity
	 */
	@Override
	public final void draw(BatchRenderer batch, float parentAlpha) {
		batch.a(color);
		// Draws at the origin, so the image must carry absolute coordinates; a null image is not
		// checked here.
		batch.drawAt(image, 0F, 0F);
	}
	
	/**
	 * Start handling touch input.
	 * @param x - touch coordinate on X-axis.
	 * @param y - touch coordinate on Y-axis. 
	 * @param pointer multi-touch index
	 */
	@Override
	public final boolean touchDown(float x, float y, int pointer) {
		// Input is never consumed, so touches pass through this image.
		return false;
	}

	/**
	 * Handle continuous touch input.
	 * @param x - touch coordinate on X-axis.
	 * @param y - touch coordinate on Y-axis.
	 */
	@Override
	public final void touchDragged(float x, float y) {
	}

	/**
	 * Stop handling touch input.
	 * @param x - touch coordinate on X-axis.
	 * @param y - touch coordinate on Y-axis.
	 * @param pointer multi-touch index
	 */
	@Override
	public final void touchUp(float x, float y, int pointer) {
	}
	
	@Override
	public final void dispose() {
	}
}
