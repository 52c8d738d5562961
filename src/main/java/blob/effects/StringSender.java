package blob.effects;

import blob.app.Route;
import blob.text.SendText;

/**
 * Send text of a console's own FX manager route (the AHFX managers of mixers.AhfxMixerManager):
 * the effect rack gets it from the builder's createSendText and sends its effect data through it
 * as through any {@link SendText}.
 */
public class StringSender extends SendText {

    public StringSender(Route owner) {
        super(owner);
    }
}
