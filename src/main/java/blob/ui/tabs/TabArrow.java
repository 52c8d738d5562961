/*
 * Draws a two-stroke chevron centred in its bounds, tinted by a packed colour. It points left for
 * direction 0 and right for any other value. The mesh is rebuilt on every bounds change, and the
 * arrow takes no touches.
 */
package blob.ui.tabs;

import blob.color.Colors;
import blob.shape.QuadMeshBuilder;
import blob.renderer.BatchRenderer;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.dnscache.RecordCache;
import blob.ui.Metrics;

import com.badlogic.gdx.graphics.g2d.n;

public final class TabArrow extends Actor {
	/**
	 * Holds the canvas's blank region until the first bounds change replaces it with the chevron
	 * mesh.
	 */
	private n sprite;
	private final int direction;

	/**
	 * Share of the smaller bound that the arrow spans; it is read only on a bounds change.
	 */
	public float scale = 1f;
	/**
	 * Packed colour; the one-argument constructor leaves it 0, and the other takes it from the
	 * label style.
	 */
	public float color = 0;

	public TabArrow(ScreenManager context) {
		super(context);
		sprite = context.game.getCanvas().blankRegion;
		direction = 0;
	}

	public TabArrow(ScreenManager context, int dir) {
		super(context);
		RecordCache.Values th = tmpVector.styles.getValues("label");
		color = Colors.pack(th.getFirstItem("color"));
		sprite = context.game.getCanvas().blankRegion;
		direction = dir;
	}

	@Override public void onBoundsChanged() {
		// E.g. bounds 40×20 at scale 1 give arrowSize 20, width 15, x0 10, y0 0 and y1 10. For
		// direction 0 that puts the tip at (10,10), with arms to (25,0) and (25,20).
		float arrowSize = Math.min(boundsWidth, boundsHeight);
		arrowSize *= scale;

		// Strokes are one density unit thick.
		float stroke = Metrics.density;
		float width = 0.75f * arrowSize;

		float x0 = 0.5f * boundsWidth - 0.5f * arrowSize;
		float y0 = 0.5f * boundsHeight - 0.5f * arrowSize;
		float y1 = y0 + 0.5f * arrowSize;

		QuadMeshBuilder linesrc = new QuadMeshBuilder(2);
		// Direction 0 puts the tip on the left at mid-height; any other value mirrors it to the
		// right.
		if (direction == 0) {
			linesrc.addLine(x0+width, y0, x0, y1, stroke);
			linesrc.addLine(x0, y1, x0+width, y0+arrowSize, stroke);
		}
		else {
			linesrc.addLine(x0, y0, x0+width, y1, stroke);
			linesrc.addLine(x0+width, y1, x0, y0+arrowSize, stroke);
		}

		this.sprite = linesrc.build(pixelRegion);
	}

	@Override public void draw(BatchRenderer b, float opacity) {
		if (!enabled) return;
		b.a(color);
		b.drawAt(sprite, originX, originY);
	}

	@Override public boolean touchDown(float x, float y, int pointer) {
		return false;
	}

	@Override public void touchDragged(float x, float y) {}

	@Override public void touchUp(float x, float y, int pointer) {}

	@Override public void dispose() {}
}
