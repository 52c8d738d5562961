/*
 * Channel node that shows a FaderBank of the bound track's active main-mix sends. A split flag is
 * loaded and saved under the split key, which the Show all toggle also binds. The flag is passed
 * to the view when it is built, and when set it turns off the bank's autoSize. On each state load
 * the view collects the sends, hands them to the bank and lays it out if a width is known.
 */
package blob.channel;

import blob.mixer37.MixerBase;
import blob.text3.TextTriple;
import blob.input.InputEvent;
import blob.choice.Holder;
import blob.screen.DesktopScreen;
import blob.settings5.SettingsList;
import blob.settings.Option;
import blob.settings5.SettingsGroup;
import blob.track.Track;
import blob.sends.SendSlot;
import blob.devson.JsonObject;
import blob.screen2.ScreenManager;
import blob.view.ChannelView;
import blob.mixer3.FaderBank;

public final class SplitNode extends BaseNode
{
    static final class SplitNodeView extends ChannelView
    {
        private final FaderBank splitControl;

        SplitNodeView(ScreenManager c, boolean mono)
        {
            super(c);
            splitControl = new FaderBank(screenMgr);

            if (mono)
            {
                splitControl.autoSize = false;
            }

            addChild(splitControl);
        }

        @Override
        public final void handleEvent(InputEvent event)
        {

        }

        @Override
        public final void update(Track state, MixerBase<?> dataSource)
        {
            Holder<SendSlot>[] sends;

            if (!state.hasMainMix())
            {
                // A track without a main mix gets an empty array, so setTracks always receives a
                // non-null send array.
                sends = new Holder[0];
            }
            else
            {
                sends = state.mainMix.getActiveSends(dataSource);
            }

            splitControl.setTracks(dataSource, state, sends);

            // Layout waits for a positive width; before that the bank only receives its tracks.
            if (boundsWidth > 0f)
            {
                onBoundsChanged();
            }
        }

        @Override
        public final void onBoundsChanged()
        {
            splitControl.setBounds(originX, originY, boundsWidth, boundsHeight);
        }
    }

    private boolean split;

    public SplitNode(TextTriple context)
    {
        super(context);
    }

    @Override
    public final void load(JsonObject c)
    {
        super.load(c);
        split = c.getBoolean("split", false);
    }

    @Override
    public final JsonObject save()
    {
        JsonObject c = super.save();

        c.putBoolean("split", split);

        return c;
    }

    @Override
    public final SettingsGroup createSettings(JsonObject c)
    {
        SettingsGroup options = super.createSettings(c);

        SettingsList ex = new SettingsList("Layout");
        ex.add(Option.toggle("Show all").bind("split", c).withHelp("sendsNoSplit.help"));
        options.add(ex);

        return options;
    }

    @Override
    protected final ChannelView createView(ScreenManager c, DesktopScreen session)
    {
        // split is read when the cell is created, so toggling it changes only views built
        // afterwards.
        return new SplitNodeView(c, split);
    }
}
