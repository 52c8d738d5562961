/*
 * Extends the base gain reset by also resetting the output bus of the preferences page and both
 * buses of the monitor parameter.
 */
package blob.meter4;

import blob.mixer37.PrefKeys;
import blob.mixer26.MixerSettingsPage;
import blob.mixer26.SoloChannel;
import blob.mixer32.GainResetter;
import blob.mixerapp.BaseMixerApp;

public final class DspMeterHandler extends GainResetter {
    public DspMeterHandler(BaseMixerApp mixer) {
        super(mixer);
    }
    
    @Override
    public final void resetAll() {
        super.resetAll();
        
        MixerSettingsPage dspMeters = (MixerSettingsPage) track.document.getParam(PrefKeys.PREFERENCES);
        // Without a preferences page, nothing beyond the base reset is done.
        if (dspMeters == null) {
            return;
        }
    
        resetGain(dspMeters.channelSettings.getOutputBus());
        
        SoloChannel dspState = (SoloChannel) track.document.getParam(PrefKeys.MonitorKeys.MONITOR);

        resetGain(dspState.channelSection.inputBus);
        resetGain(dspState.channelSection.outputBus);
    }
}
