package blob.session;

import blob.console3.ConsoleSyncHandler;

/**
 * Meter scaling for the dLive meter messages: the same level words the Avantis/SQ handlers read
 * (a signed 16-bit value in 1/256 dB, offset by 18), converted with ConsoleSyncHandler.toDecibels.
 */
public final class MeterScale {
    private MeterScale() {
    }

    /**
     * Converts one raw meter word to dB. The word is taken as a signed short (as DeviceCommandHandler
     * reads it with readShort), so an unsigned read of the same two bytes gives the same level.
     */
    public static float toLevel(int raw) {
        return ConsoleSyncHandler.toDecibels((short) raw);
    }
}
