/*
 * Base for drawable rectangles that take part in layout. It stores position and size, and gives
 * fixed answers or no-ops for the other LayoutItem members.
 */
package blob.anim;

import blob.geom.Rect;
import blob.geom.Vector2;
import blob.element.LayoutItem;
import blob.renderer.BatchRenderer;

import com.badlogic.gdx.graphics.g2d.ae;

public abstract class Region implements LayoutItem
{
	public float x, y;
	public float width, height;

	public abstract void draw (BatchRenderer batch, ae region);

	public final void setRect (Rect rect)
	{
		// Goes through layout so that subclass overrides, such as Box's rounding, also apply to
		// rectangles set this way.
		layout(rect.x, rect.y, rect.width, rect.height);
	}

	@Override
	public void layout (float x, float y, float width, float height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	@Override
	public final Rect getBounds ()
	{
		return null;
	}

	@Override
	public final void setPreferredSize (float width, float height)
	{
		// NOOP
	}

	@Override
	public final void setPreferredWidth (float width)
	{
		// NOOP
	}

	@Override
	public final void setPreferredHeight (float height)
	{
		// NOOP
	}

	@Override
	public final Vector2 getBytes ()
	{
		return null;
	}

	@Override
	public final boolean isVisible ()
	{
		return true;
	}

	@Override
	public final void setVisible (boolean value)
	{
		// NOOP
	}

	@Override
	public final void dispose ()
	{
		// NOOP
	}
}
