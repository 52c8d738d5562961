package blob.view;

import blob.input.InputEvent;
import blob.menu2.BasePanel;
import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;
import blob.screens.OverviewPanel;
import blob.track.Track;

/**
 * The content of a channel node's cell (sends, meters, routing ...): a panel that shows one
 * channel's state, updated each time the cell loads a new state. It is a menu panel like the
 * processor cards the diagram nodes show, so a node cell takes either.
 */
public abstract class ChannelView extends BasePanel
{
    public ChannelView(ScreenManager c)
    {
        super(c);
    }

    /** A node's view is not placed on the overview, so it takes nothing from it. */
    @Override
    public void attach(OverviewPanel overviewPanel)
    {
    }

    /** Shows the given channel state, read against the mixer it belongs to. */
    public abstract void update(Track state, MixerBase<?> dataSource);

    /** Takes a pointer event handed to the view as a whole: a press at its position. */
    public void handleEvent(InputEvent event)
    {
        onDown(event.screenX, event.screenY, event.pointer, event.button);
    }
}
