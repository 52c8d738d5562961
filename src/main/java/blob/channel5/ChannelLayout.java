package blob.channel5;

import blob.mixer31.AbstractMixer;
import blob.mixer32.NoSendRouting;

public final class ChannelLayout extends NoSendRouting
{
    /**
     * Registers every bus family with a count of 1 each, in the order mix, matrix, group, main,
     * fx.
     */
    public ChannelLayout(final AbstractMixer mixer)
    {
        super(mixer);

        setSelector(mixer.mixBuses, 1);
        setSelector(mixer.matrixBuses, 1);
        setSelector(mixer.groupBuses, 1);
        setSelector(mixer.mainBuses, 1);
        setSelector(mixer.fxBuses, 1);
    }
}
