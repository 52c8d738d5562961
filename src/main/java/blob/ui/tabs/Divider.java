package blob.ui.tabs;

import blob.scene5.Actor;
import blob.color.Colors;
import blob.ui.Metrics;
import blob.geom.Rect;
import blob.renderer.BatchRenderer;
import blob.screen2.ScreenManager;

/**
 * Node divider.
 *
 */
public class Divider extends Actor {
	/** Border color. */
	protected float borderColor;
	
	/** Line bounds. */
	protected Rect rect = new Rect();
	
	/** Divider orientation. */
	private int orientation;
	
	/**
	 * Constructs a new instance.
	 * @param context context
	 */
	public Divider(ScreenManager context) {
		// Orientation 1 is horizontal: full width and three line widths tall.
		this(context, 1);
	}
	
	/**
	 * Constructs a new instance.
	 * @param context context
	 * @param orientation orientation
	 */
	public Divider(ScreenManager context, int orientation) {
		super(context);
		borderColor = Colors.pack(tmpVector.styles.lookup("area").getFirstItem("border-color"));
		onLayer(orientation);
	}

	/**
	 * Set border color.
	 * @param color color
	 */
	public final void setBorderColor(float color) {
		borderColor = color;
	}
	
	/**
	 * Adjust dimensions based on orientation.
	 * @param orientation orientation
	 */
	@Override
	public final void onLayer(int orientation) {
		this.orientation = orientation;
		// Size -1 on an axis lets the layout stretch the divider along it.
		if (orientation == 1) {
			position.x = -1F;
			position.y = 3F * Metrics.line;
		} else {
			position.x = 3F * Metrics.line;
			position.y = -1F;
		}
	}
	
	/**
	 * Recalculate content.
	 */
	@Override
	public void onBoundsChanged() {
		final float padding = Metrics.line;
		final float size = Metrics.line;
		if (orientation == 1) {
			rect.x = originX;
			// The line sits one line width inside the three-line band, centered in it.
			rect.y = originY + padding;
			rect.width = boundsWidth;
			rect.height = size;
		} else {
			rect.x = originX + Metrics.line;
			rect.y = originY;
			rect.width = Metrics.line;
			rect.height = boundsHeight;
		}
	}
	
	/**
	 * Draws content.
	 * @param batch sprite batch
	 * @param parentAlpha opacity
	 */
	@Override
	public void draw(BatchRenderer batch, float parentAlpha) {
		if (!enabled) {
			return;
		}
		batch.a(borderColor);
		batch.a(pixelRegion, rect.x, rect.y, rect.width, rect.height);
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
