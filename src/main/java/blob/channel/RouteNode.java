/*
 * Channel node whose panel comes from the screen controller's session: a knob when the
 * constructor's mode is 0, a display for any other value.
 */
package blob.channel;

import blob.controller.ScreenController;
import blob.text3.TextTriple;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.menu2.BasePanel;

public final class RouteNode extends BaseNode
{
    /**
     * Fixed for each node, so all its cells get the same kind of panel.
     */
    private final int mode;

    public RouteNode(TextTriple context, int mode)
    {
        super(context);
        this.mode = mode;
    }

    @Override
    protected final BasePanel createView(ScreenManager c, DesktopScreen session)
    {
        if (mode == 0)
        {
            return session.getController().session.createKnob(c);
        }
        else
        {
            return session.getController().session.createDisplay(c);
        }
    }
}
