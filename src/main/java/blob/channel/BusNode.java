/*
 * Channel node whose cell shows a FilterPanel marked as embedded, with an empty label and one
 * default size of 200 by 200 units scaled by Metrics.scale.
 */
package blob.channel;

import blob.plot.filter.FilterPanel;
import blob.geom.Size;
import blob.text3.TextTriple;
import blob.ui.Metrics;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.menu2.BasePanel;

public final class BusNode extends BaseNode
{
    static final class BusNodeView extends FilterPanel
    {
        public BusNodeView(ScreenManager c)
        {
            super(c);
            // Set in the constructor, so the panel is already embedded when BaseNode wraps it.
            setEmbedded(true);
        }
    }

    public BusNode(TextTriple context)
    {
        super(context);

        label = "";
    }

    @Override
    public final Size[] defaultSizes()
    {
        return new Size [] { new Size(200 * Metrics.scale, 200 * Metrics.scale) };
    }

    @Override
    protected final BasePanel createView(ScreenManager c, DesktopScreen session)
    {
        return new BusNodeView(c);
    }
}
