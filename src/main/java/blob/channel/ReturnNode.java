package blob.channel;

import blob.processors.ProcessorEntry;
import blob.geom.Size;
import blob.text3.TextTriple;
import blob.plot.view.BaseView;
import blob.lists.ReturnListView;
import blob.ui.Metrics;
import blob.registry.ModuleRegistry;
import blob.effect7.BaseEffect;
import blob.choice.Holder;
import blob.screen.DesktopScreen;
import blob.graph.GraphView;
import blob.graph.BandGraph;
import blob.screen2.ScreenManager;
import blob.menu2.BasePanel;

/**
 * Graph node that embeds the return channel list, with one wave strip per item.
 */
public final class ReturnNode extends BaseNode
{
    static final class ReturnNodeView extends ReturnListView
    {
        public ReturnNodeView(ScreenManager c)
        {
            super(c);
            // Embedded mode is set right after construction so the list lays itself out inside the
            // node cell.
            setEmbedded(true);
        }

        @Override
        public final ProcessorEntry<BaseView<BaseEffect>> createEntry(ModuleRegistry session, Holder address, int mMode)
        {
            return new ProcessorEntry<BaseView<BaseEffect>>(null)
            {
                private GraphView createItem(ScreenManager c)
                {
                    // Unlike the input node, the strip mode comes from the address parameter's
                    // mode rather than a fixed 0.
                    BandGraph wave = session.createReturnStrip(c, true, address.mode);

                    return new GraphView(c, wave);
                }

                @Override
                public final BaseView<BaseEffect> createView(ScreenManager c)
                {
                    return createItem(c);
                }
            };
        }
    }

    public ReturnNode(TextTriple context)
    {
        super(context);

        label = "";
    }

    @Override
    public final Size[] defaultSizes()
    {
        // Square default size of 200 by 200 scaled units, replacing the grid-based size from
        // BaseNode.
        return new Size [] { new Size(200 * Metrics.scale, 200 * Metrics.scale) };
    }

    @Override
    protected final BasePanel createView(ScreenManager c, DesktopScreen session)
    {
        return new ReturnNodeView(c);
    }
}
