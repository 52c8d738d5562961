package blob.ui.tabs;

import blob.scene5.Actor;
import blob.annotation.TypeMarker;
import blob.ui.Metrics;
import blob.renderer.BatchRenderer;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;

/**
 * Spacing element.
 *
 */
@TypeMarker
public class Spacer extends Actor {
	/**
	 * Constructs a new instance.
	 * @param context context
	 */
	public Spacer(ScreenManager context) {
		super(context);
		// The default spacer is one gap square; the other constructors copy an item's size or use
		// a given size.
		position.x = Metrics.gap;
		position.y = Metrics.gap;
	}
	
	/**
	 * Constructs a new instance.
	 * @param context context
	 * @param item referenced item
	 */
	public Spacer(ScreenManager context, LayoutItem item) {
		super(context);
		position.x = item.getBytes().x;
		position.y = item.getBytes().y;
	}
	
	/**
	 * Constructs a new instance.
	 * @param context context
	 * @param margins size
	 */
	public Spacer(ScreenManager context, float margins) {
		super(context);
		position.x = margins;
		position.y = margins;
	}
	
	/**
	 * A fixed-size spacer has nothing to recalculate or draw and ignores input.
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
