/*
 * Channel node whose cell shows an embedded ReturnListView with one default size of 200 by 200
 * scaled units. Each list item is a WaveItem around a return WaveStrip that the mixer session
 * creates.
 */
package blob.channel;

import blob.factory.ItemFactory;
import blob.geom.Size;
import blob.text3.TextTriple;
import blob.lists.ListItem;
import blob.lists.ReturnListView;
import blob.ui.Metrics;
import blob.mixing.MixerSession;
import blob.model.Entry;
import blob.params.Param;
import blob.screen.DesktopScreen;
import blob.strips.WaveItem;
import blob.strips.WaveStrip;
import blob.screen2.ScreenManager;
import blob.menu2.BasePanel;

public final class ReturnNode extends BaseNode
{
    static final class ReturnNodeView extends ReturnListView
    {
        public ReturnNodeView(ScreenManager c)
        {
            super(c);
            setEmbedded(true);
        }

        @Override
        public final ItemFactory<ListItem<Entry>> createItemFactory(MixerSession session, Param<String> address, int mMode)
        {
            // The factory's constructor is given null; each create call builds a new strip and a
            // new item.
            return new ItemFactory<ListItem<Entry>>(null)
            {
                private WaveItem createItem(ScreenManager c)
                {
                    // address is captured from createItemFactory, and its mode is read each time
                    // an item is created, so a later change to that mode affects only items made
                    // afterwards.
                    WaveStrip wave = session.createReturnStrip(c, true, address.mode);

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

    public ReturnNode(TextTriple context)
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
        return new ReturnNodeView(c);
    }
}
