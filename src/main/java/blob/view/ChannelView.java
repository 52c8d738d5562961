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

    /** The channel a page view opened on one channel shows, and its mixer; null for a node's view. */
    protected Track source;
    protected MixerBase<?> mixer;

    /** A page view on one channel of the mixer, opened with {@link #show()}. */
    public ChannelView(ScreenManager c, Track source, MixerBase<?> mixer)
    {
        this(c);
        this.source = source;
        this.mixer = mixer;
    }

    /** The model the view shows its channel through: the channel's name. */
    public blob.model3.Model createModel()
    {
        return source == null ? null : source.getName();
    }

    /** Opens the view on its channel in a popup of its screen. */
    public void show()
    {
        if (source != null)
            update(source, mixer);
        new PageHost(screenMgr, this).show();
    }

    /** The popup a page view is shown in, titled with the channel's name. */
    private static final class PageHost extends blob.popup.AbstractPopup
    {
        private final ChannelView view;

        PageHost(ScreenManager c, ChannelView view)
        {
            super(c);
            this.view = view;
            if (view.source != null)
                setTitle(view.source.toString());
            addChild(view);
        }

        @Override
        protected void layoutContent(float ox, float oy, float w, float h)
        {
            view.layout(ox, oy, w, h);
        }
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
