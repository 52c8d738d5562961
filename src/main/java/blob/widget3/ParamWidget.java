package blob.widget3;

import blob.scene5.Actor;
import blob.renderer.BatchRenderer;
import blob.screen2.PopupLayer;
import blob.widget.Widget;

/**
 * Widget that wraps a {@link PopupLayer}, laying it out in the widget's
 * bounds and drawing it.
 */
public final class ParamWidget extends Widget
{
    /** Wrapped popup screen. */
    public final Actor delegate;

    /**
     * Constructs a new ParamWidget.
     *
     * @param delegate popup to wrap
     */
    public ParamWidget(final PopupLayer delegate)
    {
        // The popup is stored as a plain Actor, and only layout and draw are called on it.
        this.delegate = delegate;
    }

    @Override
    public final void revalidate()
    {
        // Layout is skipped while either dimension is zero or negative, so the popup is never laid
        // out into empty bounds.
        if (width > 0F && height > 0F)
            applyLayout();
    }

    /**
     * <p>Passes the widget's position and size on to the wrapped popup.</p>
     */
    @Override
    public final void applyLayout()
    {
        delegate.layout(x, y, width, height);
    }

    @Override
    public final void draw(com.badlogic.gdx.graphics.g2d.b batch, float parentAlpha)
    {
        // The cast fails at runtime unless the batch passed in is a BatchRenderer.
        delegate.draw((BatchRenderer) batch, parentAlpha);
    }
}
