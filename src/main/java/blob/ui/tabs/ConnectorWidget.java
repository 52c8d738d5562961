package blob.ui.tabs;

import blob.scene5.Actor;
import blob.color.Colors;
import blob.ui.Metrics;
import blob.common.Pair;
import blob.geom.Vector2;
import blob.renderer.BatchRenderer;
import blob.screen2.ScreenManager;
import blob.shape.PathStroker;

import com.badlogic.gdx.graphics.g2d.n;

/**
 * Vertical widget connector.
 *
 */
public final class ConnectorWidget extends Actor {
	/** Line color. */
	private final float lineColor;
	
	/** Image handle. */
	private n image;
	
	/** Connected items. */
	private final Pair<Actor, Actor> link;
	
	/**
	 * Constructs a new instance.
	 * @param context context
	 * @param source connected widgets
	 */
	public ConnectorWidget(ScreenManager context, Pair<Actor, Actor> source) {
		super(context);
		image = screenMgr.game.getCanvas().blankRegion;
		link = source;
		lineColor = Colors.pack(tmpVector.styles.lookup("area diagram-grid").getFirstItem("color"));
	}
	
	/**
	 * Updates rendered content.
	 */
	@Override
	public final void onBoundsChanged() {
		if (link == null) {
			return;
		}
		PathStroker stroker = new PathStroker(3, Metrics.line);
		Vector2 gapStart, gapEnd;
		float half;
		gapStart = anchorPoint(link.first, link.second);
		gapEnd = anchorPoint(link.second, link.first);
		// The path goes from the first actor's edge halfway toward the second, across, then to the
		// second's edge.
		half = (gapEnd.y - gapStart.y) * 0.5f;
		stroker.setPosition(gapStart.x, gapStart.y);
		stroker.lineTo(gapStart.x, gapStart.y + half);
		stroker.lineTo(gapEnd.x, gapStart.y + half);
		stroker.lineTo(gapEnd.x, gapEnd.y);
		// The built path is cached and drawn at the origin since it holds absolute coordinates.
		image = stroker.build(pixelRegion);
	}
	
	/**
	 * Returns center of parent/child connection.
	 * @param parent parent node
	 * @param child child node
	 * @return point
	 */
	private static Vector2 anchorPoint(final Actor parent, final Actor child) {
		float x, y;
		x = parent.originX + (0.5f * parent.boundsWidth);
		// Anchors on the edge facing the other actor: bottom if it lies below, else top.
		if (parent.originY > child.originY) {
			y = parent.originY;
		} else {
			y = parent.originY + parent.boundsHeight;
		}
		return new Vector2(x, y);
	}
	
	/**
	 * Draws content.
	 * @param b sprite batch
	 * @param o opacity
	 */
	@Override
	public final void draw(BatchRenderer b, float o) {
		b.a(lineColor);
		b.drawAt(image, 0F, 0F);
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
