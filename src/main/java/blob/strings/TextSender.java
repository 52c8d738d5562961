package blob.strings;

import blob.app.Route;
import blob.effects.StringSender;

/**
 * Send text bound to one "AHFX Manager NN" route, as mixers.AhfxMixerManager hands it out per
 * effect slot.
 */
public class TextSender extends StringSender {

    public TextSender(Route owner) {
        super(owner);
    }
}
