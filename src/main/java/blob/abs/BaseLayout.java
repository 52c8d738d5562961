/*
 * Shared base of the layouts. It holds the last laid-out rectangle, a child list and a
 * preferred-size vector that subclasses fill during build or layout, and exposes them through the
 * item interface.
 */
package blob.abs;

import blob.element.LayoutItem;
import blob.geom.Rect;
import blob.geom.Vector2;
import blob.annotation.MethodOrParamMarker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseLayout implements LayoutItem, LayoutProvider
{
    public float left;
    public float top;
    public float width;
    public float height;
    protected final List<LayoutItem> children = new ArrayList<>();
    protected final Vector2 preferredSize = new Vector2(0.0F, 0.0F);

    /**
     * Returns 2 for 1, and 1 for every other value, including 2.
     */
    public static int flip(int value)
    {
        return value != 1 ? 1 : 2;
    }
    /**
     * Returns the live list, so a caller that changes it changes this layout's children.
     */
    public final List<LayoutItem> getChildren()
    {
       return children;
    }
    @Override
    public Rect getBounds()
    {
        return new Rect(left, top, width, height);
    }
    /**
     * Returns the same vector each time. A caller that keeps it sees later updates and can change
     * the preferred size through it.
     */
    @Override
    public Vector2 getBytes()
    {
        return preferredSize;
    }
    @Override
    @MethodOrParamMarker
    public void setPreferredWidth(float x)
    {
        preferredSize.x = x;
    }
    @Override
    @MethodOrParamMarker
    public void setPreferredHeight(float y)
    {
        preferredSize.y = y;
    }
    @Override
    public void setPreferredSize(float width, float height)
    {
        preferredSize.x = width;
        preferredSize.y = height;
    }
    @Override
    public final boolean isVisible()
    {
        return true;
    }
    @Override
    public final void setVisible(boolean flag)
    {
    }
    @Override
    public final void dispose()
    {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Marker
    {
    }
}
