package blob.ui.tabs;

import blob.scene5.Actor;
import blob.color.Colors;
import blob.ui.Metrics;
import blob.renderer.BatchRenderer;
import blob.screen2.ScreenManager;
import blob.shape.MarkerBuilder;

import com.badlogic.gdx.graphics.g2d.n;

/**
 * Styled marker widget.
 *
 */
public final class LabelWidget extends Actor {
	/** Marker image. */
	private n image = screenMgr.game.getCanvas().blankRegion;
	
	/** Text color. */
	public float textColor;
	
	/** Style flags. */
	private int styleIndex = 0;
	
	/**
	 * Constructs a new instance.
	 * @param context context
	 */
	public LabelWidget(ScreenManager context) {
		super(context);
		textColor = Colors.pack(tmpVector.styles.lookup("label").getFirstItem("color"));
		// Default size is 10 line widths wide and 1.5 times that tall, e.g. line 1 gives 10 by 15.
		position.x = 10F * Metrics.line;
		position.y = 1.5F * position.x;
	}
	
	/**
	 * Sets style flags.
	 * @param index style flags
	 */
	public final void setStyle(int index) {
		styleIndex = index;
		// A zero width means no layout yet, so the rebuild waits for the first onBoundsChanged.
		if (boundsWidth > 0F) {
			onBoundsChanged();
		}
	}
	
	@Override
	public final void onBoundsChanged() {
		// The marker shape is cached and rebuilt only when bounds or style change.
		image = MarkerBuilder.buildMarker(pixelRegion, originX, originY, boundsWidth, boundsHeight, styleIndex);
	}
	
	/**
	 * Draws content.
	 * @param batch sprite batch
	 * @param parentAlpha opacity
	 */
	@Override
	public final void draw(BatchRenderer batch, float parentAlpha) {
		if (!enabled) {
			return;
		}
		batch.a(textColor);
		// The cached marker already holds absolute coordinates, so it is drawn at the origin.
		batch.drawAt(image, 0F, 0F);
	}
	
	@Override
	public final void dispose() {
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
}
