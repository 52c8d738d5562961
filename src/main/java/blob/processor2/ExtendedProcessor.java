/*
 * Processor variant with the MixerUi16 channel layout and a MixConfigProvider built with its flag
 * set to true. createModel and initChannelProcessors each return a new MixerUi16, so the model and
 * the layout casts agree.
 */
package blob.processor2;

import blob.config6.MixConfigProvider;
import blob.mixer31.AbstractMixer;
import blob.mixer30.MixerUi16;
import blob.mixer30.MixerUi24;
import blob.ui2.UiSlotOne;

public final class ExtendedProcessor extends Processor {

    public ExtendedProcessor( UiSlotOne device ) {
        super( device );
    }

    @Override
    protected final MixerUi24 initChannelProcessors() {
        return new MixerUi16();
    }

    @Override
    protected final MixConfigProvider createMixConfig()
    {
        return new MixConfigProvider( this, true );
    }

    @Override
    public final AbstractMixer createModel() {
        return new MixerUi16();
    }
}
