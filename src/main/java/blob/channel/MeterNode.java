package blob.channel;

import blob.controller.ScreenController;
import blob.graph.GraphContext;
import blob.screen.ScreenSession;
import blob.soundcraft.UiContext;
import blob.view.ChannelView;

/**
 * Node whose view is built by the screen controller's session as a meter view.
 */
public final class MeterNode extends BaseNode
{
    public MeterNode(GraphContext context)
    {
        super(context);
    }

    @Override
    protected final ChannelView createView(UiContext c, ScreenSession session)
    {
        // Assumes the screen controller is a ScreenController; any other type throws
        // ClassCastException.
        return ((ScreenController) session.getScreenController()).session.createMeterView(c);
    }
}
