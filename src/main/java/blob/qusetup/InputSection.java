/*
 * Resets gains like its base class, then resets one more level. The constructor uses the first
 * talkback strip's output when that parameter exists and a fresh MaxFloatProperty otherwise.
 */
package blob.qusetup;

import blob.mixer33.ChannelBank;
import blob.mixer37.PrefKeys;
import blob.fxrouting.FxRoutingModule;
import blob.binding3.MaxFloatProperty;
import blob.mixer32.GainResetter;

public final class InputSection extends GainResetter {

    private MaxFloatProperty settings;

    public InputSection( FxRoutingModule mixer ) {
        super( mixer );
        settings = new MaxFloatProperty();
        ChannelBank settings = mixer.document.getParam( PrefKeys.TalkbackKeys.TALKBACK );
        if ( settings != null )
            this.settings = settings.getStrips()[ 0 ].getOutput();
    }

    @Override
    public final void resetAll() {
        super.resetAll();
        resetGain( settings );
    }
}
