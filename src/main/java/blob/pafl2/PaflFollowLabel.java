package blob.pafl2;

import blob.effects11.Compressor;

/**
 * Provides the labels of the PAFL follow effect.
 */
public final class PaflFollowLabel extends Compressor {

    @Override
    public final String getName() {
        // Short and long forms of the same label, used where the display has space for each.
        return "PAFL follow";
    }

    @Override
    public final String getShortName() {
        return "PAFL";
    }

}
