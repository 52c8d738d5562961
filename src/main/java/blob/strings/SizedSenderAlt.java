package blob.strings;

import blob.app.Route;

/**
 * FX manager route of one effect slot on the AHFX consoles (mixers.AhfxMixerManager, "FX Manager
 * NN"): its parameter block sits at the codes of {@link SizedSender}.
 */
public final class SizedSenderAlt extends SizedSender {

    public SizedSenderAlt(Route owner) {
        super(owner);
    }
}
