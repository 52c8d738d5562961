package blob.widget;

import com.badlogic.gdx.graphics.g2d.b;

/**
 * The libGDX fork's scene2d widget (libGDX's scene2d.ui.Widget) that the stage holds: a box in
 * stage coordinates that lays its contents out when revalidated and draws through the fork's
 * batch.
 */
public abstract class Widget {
	public float x;
	public float y;
	public float width;
	public float height;

	/** Lays the contents out again, as libGDX's validate(). */
	public void revalidate() {
		applyLayout();
	}

	/** Positions the contents in the current bounds, as libGDX's layout(). */
	public abstract void applyLayout();

	public abstract void draw(b batch, float parentAlpha);
}
