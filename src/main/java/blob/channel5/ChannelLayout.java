/*
 * Configures a routing layout without sends for the given mixer by setting selector 1 on its mix,
 * matrix, group, main and FX-send types once the base constructor has run.
 */
package blob.channel5;

import blob.mixer31.AbstractMixer;
import blob.mixer32.NoSendRouting;

public final class ChannelLayout extends NoSendRouting
{
    public ChannelLayout(final AbstractMixer mixer)
    {
        super(mixer);

        setSelector(mixer.mixType, 1);
        setSelector(mixer.matrixType, 1);
        setSelector(mixer.groupType, 1);
        setSelector(mixer.mainType, 1);
        setSelector(mixer.fxSendType, 1);
    }
}
