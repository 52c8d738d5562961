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

        addBuses(mixer.mixBuses, 1);
        addBuses(mixer.matrixBuses, 1);
        addBuses(mixer.groupBuses, 1);
        addBuses(mixer.mainBuses, 1);
        addBuses(mixer.fxBuses, 1);
    }
}
