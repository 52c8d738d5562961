package blob.mixer;

import blob.abs.ColumnLayout;
import blob.abs.LinearLayout;
import blob.abs.LinearLayout2;
import blob.buttons.ActionDispatcher;
import blob.buttons.Channel;
import blob.meter5.PeakMeter;
import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.ui.Metrics;
import blob.widget3.ActorPanel;

import java.util.List;

/**
 * One rack of the dashboard: up to eight channels side by side, each a channel button over the
 * channel's level meter. Slots past the end of the channel list are hidden.
 */
public final class ChannelRack extends ActorPanel {

    /** Channels per rack. */
    public static final int SIZE = 8;

    private final Channel[] buttons = new Channel[SIZE];
    private final PeakMeter[] meters = new PeakMeter[SIZE];

    public ChannelRack(ScreenManager screen, MixerBase<?> mixer) {
        super(screen);
        for (int i = 0; i < SIZE; i++) {
            buttons[i] = new Channel(screenMgr);
            // Tap opens the channel, hold its scribble strip: the channel buttons' default codes
            // (strip3.LabelCodes), as the meters page's channels use them.
            buttons[i].setParams(1, 2);
            meters[i] = new PeakMeter(screen, mixer);
            addChild(buttons[i]);
            addChild(meters[i]);
        }
        // Same channel height as the meters page's channels.
        position.y = Metrics.scale * 210;
    }

    /**
     * Taps and holds on the channel buttons go to this dispatcher.
     */
    public final void onSelected(ActionDispatcher dispatcher) {
        for (Channel button : buttons) {
            button.callback = dispatcher;
        }
    }

    /**
     * Shows the channels from offset onward, at most SIZE of them.
     */
    public final void updateRange(List<Track> channels, int offset) {
        for (int i = 0; i < SIZE; i++) {
            int index = offset + i;
            boolean shown = index < channels.size();
            if (shown) {
                Track track = channels.get(index);
                buttons[i].onSelected(track);
                meters[i].setSource(track.getPreSends());
            }
            buttons[i].setVisible(shown);
            meters[i].setVisible(shown);
        }
    }

    @Override
    public final void onBoundsChanged() {
        // Equal weights give every slot the same width, shown or not, so the racks line up.
        LinearLayout2 row = new LinearLayout2(1);
        row.gap = Metrics.unit;
        for (int i = 0; i < SIZE; i++) {
            LinearLayout column = new ColumnLayout(0, Metrics.unit);
            column.crossSizeMode = 1;
            column.addChild(buttons[i]);
            column.addChild(meters[i]);
            row.addWeightedChild(column.build(), 1f);
        }
        row.build().layout(originX, originY, boundsWidth, boundsHeight);
    }
}
