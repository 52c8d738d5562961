/*
 * Channel node whose cell shows an embedded InputListView with one default size of 200 by 200
 * scaled units. Its list builds each item through a factory that asks the mixer session for an
 * input WaveStrip and wraps it in a WaveItem.
 */
package blob.channel;

import blob.factory.ItemFactory;
import blob.geom.Size;
import blob.text3.TextTriple;
import blob.lists.InputListView;
import blob.lists.ListItem;
import blob.ui.Metrics;
import blob.mixing.MixerSession;
import blob.model.Entry;
import blob.params.Param;
import blob.screen.DesktopScreen;
import blob.strips.WaveItem;
import blob.strips.WaveStrip;
import blob.screen2.ScreenManager;
import blob.menu2.BasePanel;

public final class InputNode extends BaseNode
{
    static final class InputNodeView extends InputListView
    {
        public InputNodeView(ScreenManager c)
        {
            super(c);
            // Embedded is set before BaseNode wraps the list in a cell.
            setEmbedded(true);
        }

        @Override
        public final ItemFactory<ListItem<Entry>> createItemFactory(MixerSession session, Param<String> address, int mMode)
        {
            // The factory's constructor is given null. Each create call asks the captured session
            // for a new strip, always with the arguments true and 0.
            return new ItemFactory<ListItem<Entry>>(null)
            {
                private WaveItem createItem(ScreenManager c)
                {
                    WaveStrip wave = session.createInputStrip(c, true, 0);

                    return new WaveItem(c, wave);
                }

                @Override
                public final ListItem create(ScreenManager c)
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
        return new Size [] { new Size(200 * Metrics.scale, 200 * Metrics.scale) };
    }

    @Override
    protected final BasePanel createView(ScreenManager c, DesktopScreen session)
    {
        return new InputNodeView(c);
    }
}
