/*
 * Channel node whose panel is a button made by the screen controller's session, with BaseNode's
 * default size and channel action slot.
 */
package blob.channel;

import blob.controller.ScreenController;
import blob.text3.TextTriple;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.menu2.BasePanel;

public final class SourceNode extends BaseNode
{
    public SourceNode(TextTriple context)
    {
        super(context);
    }

    @Override
    protected final BasePanel createView(ScreenManager c, DesktopScreen session)
    {
        return session.getController().session.createButton(c);
    }
}
