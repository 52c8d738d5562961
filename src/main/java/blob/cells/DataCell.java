package blob.cells;

import blob.mixer37.MixerBase;
import blob.nodes.Node;
import blob.nodes.NodeCell;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.track.Track;

/**
 * A layout node's cell that shows one channel's state from the mixer: the linked control hands it
 * the selected channel (a {@link Track} of the mixer), and each channel it takes is loaded into the content
 * through {@link #onStateLoaded}.
 */
public abstract class DataCell<T extends Actor> extends NodeCell<T, Node>
{
    /** The mixer the states are read from. */
    protected final MixerBase<?> dataSource;

    /** The channel state shown last; null until one is loaded. */
    protected Track state;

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
    public boolean renderState(Track s)
    {
        state = s;

        if (s == null)
        {
            setEnabled(false);
            return false;
        }

        setEnabled(true);
        onStateLoaded();
        resetScene();
        return true;
    }

    /** The linked control's value is the selected channel's state. */
    @Override
    public void onChanged(Object o, int index, boolean dragging)
    {
        if (o instanceof Track)
        {
            renderState((Track) o);
        }
        else
        {
            super.onChanged(o, index, dragging);
        }
    }
}
