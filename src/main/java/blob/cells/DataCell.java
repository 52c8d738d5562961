package blob.cells;

import blob.mixer37.MixerBase;
import blob.nodes.Node;
import blob.nodes.NodeCell;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.state.ChannelState;

/**
 * A layout node's cell that shows one channel's state from the mixer: the linked control hands it
 * the selected channel's {@link ChannelState}, and each state it takes is loaded into the content
 * through {@link #onStateLoaded}.
 */
public abstract class DataCell<T extends Actor> extends NodeCell<T, Node>
{
    /** The mixer the states are read from. */
    protected final MixerBase<?> dataSource;

    /** The channel state shown last; null until one is loaded. */
    protected ChannelState state;

    public DataCell(ScreenManager c, Node node, T view, MixerBase<?> dataSource)
    {
        super(c, node, view);
        this.dataSource = dataSource;
    }

    /** Called after a new state is taken, to show it in the content. */
    public abstract void onStateLoaded();

    /**
     * Takes the state and loads it into the content; returns whether it was shown. A null state
     * disables the cell.
     */
    public boolean renderState(ChannelState s)
    {
        state = s;

        if (s == null)
        {
            setEnabled(false);
            return false;
        }

        setEnabled(true);
        onStateLoaded();
        invalidate();
        return true;
    }

    /** The linked control's value is the selected channel's state. */
    @Override
    public void onChanged(Object o, int index, boolean dragging)
    {
        if (o instanceof ChannelState)
        {
            renderState((ChannelState) o);
        }
        else
        {
            super.onChanged(o, index, dragging);
        }
    }
}
