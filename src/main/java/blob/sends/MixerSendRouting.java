package blob.sends;

import blob.layout3.MixerBase;
import blob.mixer32.SendRouting;

/**
 * Send routing of a desk layout: besides the channel types of every mixer, the stereo buses, the
 * monitor and the UFX send are outputs (their sends read the output meters) and the UFX return is
 * an input. A stereo type shares the group of its mono type, so it only adds a tag where the mono
 * type is empty.
 */
public final class MixerSendRouting extends SendRouting {

    public MixerSendRouting(MixerBase layout) {
        super(layout);
        setSelector(layout.stFxSend, 1);
        setSelector(layout.stMix, 1);
        setSelector(layout.stGroup, 1);
        setSelector(layout.stMatrix, 1);
        setSelector(layout.stMain, 1);
        setSelector(layout.monitor, 1);
        setSelector(layout.ufxSend, 1);
        setSelector(layout.ufxReturn, 0);
    }
}
