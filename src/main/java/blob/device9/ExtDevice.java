/*
 * Device for UfxModelInfo firmware that builds on MixerDevice and swaps in compact effects, an
 * Ahfx channel filter and ParamTable meter scales. After the base configuration it attaches gate
 * and dynamics modulators to tracks. onConfigured is final, so AltDevice inherits this set-up
 * unchanged.
 */
package blob.device9;

import blob.ek.ChartScales;
import blob.effectbank.CompactEffectFactory;
import blob.layout3.ChannelLayout;
import blob.mixers.AhfxMixerManager;
import blob.mixer16.MixerBuilder;
import blob.models.UfxModelInfo;
import blob.modulator.ModulatorCurve;
import blob.modulator.ModulatorListener;
import blob.params6.ParamTable;
import blob.presets7.PresetManager;
import blob.rack2.Rack;
import blob.mixer18.ChannelRegistry;
import blob.settings.AppSettings;
import blob.storage.StorageManager;
import blob.track.Track;

public class ExtDevice
        extends MixerDevice {
    public ExtDevice(UfxModelInfo info) {
        super(info);
    }

    @Override
    public final void onConfigured(StorageManager searcher, AppSettings settings) {
        super.onConfigured(searcher, settings);
        // This is the PresetManager registered in MixerDevice.setupSources, and every
        // ModulatorListener made below shares it.
        PresetManager manager = this.locator.get(PresetManager.class);
        Track[] allTracks = this.channels;
        int n = allTracks.length;
        for (int i = 0; i < n; ++i) {
            Track t;
            t = allTracks[i];
            int code = t.route.owner.number;
            // Tracks whose route owner number is 101 or 102 get neither modulator.
            if (code == 101 || code == 102) continue;
            if (t.getRawGate() != null) {
                // A curve is built only when a raw gate exists, and the instance is not kept here.
                new ModulatorCurve(t, this);
            }
            // A track without raw dynamics gets no listener.
            if (t.rawDynamics == null) continue;
            new ModulatorListener(t, manager);
        }
    }

    @Override
    public final Rack<?> createEffects() {
        return new CompactEffectFactory(this);
    }

    @Override
    public MixerBuilder filterChannels(ChannelRegistry mixer) {
        return new AhfxMixerManager(mixer, (ChannelLayout) this.model);
    }

    @Override
    public final ChartScales createMeters() {
        return new ParamTable(this);
    }
}
