package blob.nodes;

import blob.cell.CellView;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.util2.Promise;

/**
 * The actor that shows a layout {@link Node} on a page: the node's panel as its content, linked
 * to the control of the node's main slot (a channel selector, for the channel nodes). Every
 * change of the linked control is handed to {@link #onChanged}.
 */
public class NodeCell<C extends Actor, N extends Node> extends CellView<C, N>
{

    /** The node the cell shows. */
    public final N node;

    /** The control the node's main slot is linked to once built; null when none is assigned. */
    public Object linked;

    private boolean enabled = true;

    /** Set once build has run to its end; earlier changes of the control are left to build. */
    private volatile boolean built;

    public NodeCell(ScreenManager c, N node, C content)
    {
        super(c, node, content);
        this.node = node;
    }

    /** Links the cell to the control of the node's main slot and activates it. */
    public Promise<Void> build()
    {
        Promise<Void> done = super.initialize().then(v -> { built = true; });
        linked = control;
        return done;
    }

    @Override
    public final Promise<Void> initialize()
    {
        return build();
    }

    /** Called when the linked control changes; the base shows or hides the content. */
    public void onChanged(Object o, int index, boolean dragging)
    {
        updateView();
    }

    @Override
    public final void notifyValue(Object value, int vr, boolean force)
    {
        if (built)
        {
            onChanged(value, vr, force);
        }
    }

    /** Builds the content again from the linked control, as after the page is reloaded. */
    public void reload(boolean dragging)
    {
        refresh();
    }

    /** Enables or disables the cell: a disabled cell hides its content. */
    public void setEnabled(boolean enable)
    {
        this.enabled = enable;
        view.setVisible(enable && isDisplayable());
    }

    @Override
    protected void updateView()
    {
        view.setVisible(enabled && isDisplayable());
    }

    /** Lays the content out inside the cell, the node's padding in from every edge. */
    @Override
    public void onBoundsChanged()
    {
        float p = node.padding;
        view.layout(originX + p, originY + p, Math.max(0f, boundsWidth - 2 * p), Math.max(0f, boundsHeight - 2 * p));
    }
}
