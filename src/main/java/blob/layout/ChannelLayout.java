package blob.layout;

import blob.layout3.MixerBase;
import blob.mixer14.Channel;

/**
 * The channel blocks of a Qu console's sync frame (sync3.SyncHandler), under the names the frame
 * reads them by, in the frame's order: the mono inputs (main, up to 24 in the frame's first
 * block), the stereo inputs (pump, three bits each), the FX returns (hue, four bits), the mixes
 * followed by the stereo mixes (bank, seven bits), the main (master), the stereo groups and
 * matrices, the DCAs (aux, four bits) and the FX sends (tail).
 */
public abstract class ChannelLayout extends MixerBase {
    public final Channel main = inputType, pump = auxType, hue = fxReturnType, bank = mixType,
            master = mainType, aux = dcaType, tail = fxSendType;
}
