package blob.mixer.channel;

import blob.effect7.LevelsEffect;
import blob.encoder.JoinGamePacket;
import blob.equalizer4.BandNode;
import blob.equalizer4.Scales;
import blob.model3.Model;

/**
 * Feedback suppression strip (the track's "fba" node): find and live-filter switches, the
 * all-filter and live-filter settings, and the filter bands it places. The models come from the
 * device that builds the strip; so do its band scales and the reading of the state packet.
 */
public abstract class ChannelStrip extends LevelsEffect implements Scales {

    /** Find feedback. */
    public final Model<Boolean> bypassed;
    /** Use the live filter. */
    public final Model<Boolean> autoEnabled;
    /** All filters, low setting. */
    public final Model<Float> attack;
    /** All filters, high setting. */
    public final Model<Float> release;
    /** Live filter, high setting. */
    public final Model<Float> recovery;
    /** Live filter, low setting. */
    public final Model<Float> response;
    /** The filter bands. */
    public final BandNode[] bands;

    protected ChannelStrip(Model<Boolean> bypassed, Model<Boolean> autoEnabled, Model<Float> attack,
                           Model<Float> release, Model<Float> recovery, Model<Float> response, BandNode[] bands) {
        this.bypassed = bypassed;
        this.autoEnabled = autoEnabled;
        this.attack = attack;
        this.release = release;
        this.recovery = recovery;
        this.response = response;
        this.bands = bands;
    }

    /** The strip's channels are its filter bands. */
    @Override
    public final BandNode[] getChannels() {
        return bands;
    }

    /**
     * Takes the strip state the console reports in the packet.
     */
    public abstract void applyState(JoinGamePacket packet);
}
