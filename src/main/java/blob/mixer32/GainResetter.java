/*
 * Walks every gain property the mixer exposes: the four on each track, each effect bank's inputs
 * and outputs, and each plugin's channels. It sets the max of each to -120.0 and skips null
 * properties.
 */
package blob.mixer32;

import blob.binding3.MaxFloatProperty;
import blob.mixer37.MixerBase;
import blob.rack2.ModuleBank;
import blob.track.Track;
import blob.player2.PlayerDevice;

public class GainResetter {

    protected final MixerBase<?> track;

    public GainResetter(MixerBase<?> track) {
        this.track = track;
    }

    public void resetAll() {
        for (final Track t : track.channels) {
            resetSlot(t);
        }

        ModuleBank[] banks;

        // Effects can be null; in that case no bank gains are reset.
        if (track.effects != null) {
            banks = track.effects.banks;
            for (ModuleBank bank : banks) {
                for (MaxFloatProperty p : bank.inputs) {
                    resetGain(p);
                }
                for (MaxFloatProperty p : bank.outputs) {
                    resetGain(p);
                }
            }
        }

        for (final PlayerDevice pl : track.plugins) {
            resetPlugin(pl);
        }
    }

    private static void resetPlugin(PlayerDevice pl) {
        MaxFloatProperty[] props;
        // A plugin that returns no channel array is skipped.
        if ((props = pl.getChannels()) == null) {
            return;
        }

        for (MaxFloatProperty p : props) {
            resetGain(p);
        }
    }

    private static void resetSlot(Track t) {
        resetGain(t.pre);
        resetGain(t.post);
        resetGain(t.aux);
        resetGain(t.extra);
    }

    /**
     * Null properties are ignored, so callers may pass any of a track's four gains unchecked.
     */
    public static void resetGain(MaxFloatProperty gain) {
        if (gain == null) {
            return;
        }
        gain.setMax(-120.0F);
    }
}
