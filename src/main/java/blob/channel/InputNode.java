package blob.channel;

import blob.processors.ProcessorEntry;
import blob.geom.Size;
import blob.text3.TextTriple;
import blob.lists.InputListView;
import blob.plot.view.BaseView;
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
 * Graph node that shows the input channel list embedded in its cell, with one wave strip per list
 * item.
 */
public final class InputNode extends BaseNode
{
    static final class InputNodeView extends InputListView
    {
        public InputNodeView(ScreenManager c)
        {
            super(c);
            // Embedded mode is set right after construction so the list lays itself out as part of
            // the node cell.
            setEmbedded(true);
        }

        @Override
        public final ProcessorEntry<BaseView<BaseEffect>> createEntry(ModuleRegistry session, Holder address, int mMode)
        {
            // The factory ignores address and mMode: every item is an input strip created with
            // flag true and mode 0.
            return new ProcessorEntry<BaseView<BaseEffect>>(null)
            {
                private GraphView createItem(ScreenManager c)
                {
                    BandGraph wave = session.createInputStrip(c, true, 0);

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

    public InputNode(TextTriple context)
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
        return new InputNodeView(c);
    }
}
