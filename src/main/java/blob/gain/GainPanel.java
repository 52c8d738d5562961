package blob.gain;

import blob.channels2.PreampPanel;
import blob.channels2.SourceStrip;
import blob.menu2.ItemListPanel;
import blob.mixer37.MixerBase;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.screens.OverviewPanel;
import blob.track.Track;

/**
 * The X-Air consoles' channel scene: the channel's source strip (its sources with their headamp
 * gain and phantom power) and gain stage (the preamp trim and polarity, hidden for channels
 * without a preamp) over the inherited counter and bar.
 */
public final class GainPanel extends ItemListPanel {
    private final SourceStrip source = new SourceStrip(screenMgr);
    private final PreampPanel gain = new PreampPanel(screenMgr);

    public GainPanel(ScreenManager screenManager) {
        super(screenManager);
        addChild(source);
        addChild(gain);
    }

    /** The gain scene does not attach to the overview panel. */
    @Override
    public final void attach(OverviewPanel panel) {
    }

    @Override
    public final void update(Track track, MixerBase<?> mixer) {
        super.update(track, mixer);
        source.bindSource(track, mixer);
        gain.onSelected(track);
    }

    @Override
    protected final Actor[] collectBars() {
        return new Actor[]{source, gain, counter, bar};
    }
}
