package blob.view;

import blob.input.InputEvent;
import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.widget3.ActorPanel;

/**
 * The content of a channel node's cell (sends, meters, routing ...): a panel that shows one
 * channel's state, updated each time the cell loads a new state.
 */
public abstract class ChannelView extends ActorPanel
{
    public ChannelView(ScreenManager c)
    {
        super(c);
    }

    /** Shows the given channel state, read against the mixer it belongs to. */
    public abstract void update(Track state, MixerBase<?> dataSource);

    /** Takes a pointer event handed to the view as a whole: a press at its position. */
    public void handleEvent(InputEvent event)
    {
        onDown(event.screenX, event.screenY, event.pointer, event.button);
    }
}
