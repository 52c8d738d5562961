/*
 * Models a signal generator: a waveform choice, a gain, a noise level, an enable switch and one
 * on/off switch for each source channel, all created and registered on the host's event router in
 * the constructor. The per-source switches come from walking the four channel categories in
 * sourceTypes in order. The position in that walk is the index shared by enabledSources,
 * setSourceEnabled and getNames, so all three must keep iterating the same way. The
 * ChannelSettings methods give callers the waveform as the int setting, the noise level as the
 * float setting, the source switches as an array and the gain as the level of the single param
 * set. height, zoom, inputLevel and storeLevel are extra references to gain and noise level, not
 * separate prefs.
 */
package blob.controls2;

import blob.mixer14.Channel;
import blob.choice.ChoiceScale;
import blob.choice.Holder;
import blob.choice.TextChoice;
import blob.mixer21.ChannelStrings;
import blob.mixer37.MixerBase;
import blob.base2.NotBinding;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.prefs.BoolPref;
import blob.prefs.FloatPref;
import blob.prefs.IntPref;
import blob.binding3.MaxFloatProperty;
import blob.range.LevelRange;
import blob.mixer33.ChannelSettings;
import blob.track.Track;

import java.util.ArrayList;
import java.util.List;

public final class WaveformControls implements ChannelSettings {
    public final Model<Boolean> enabled;
    public final Model<Float> noiseLevel;
    public final Model<Float> gain;
    public final Model<Integer> waveform;
    /**
     * The gain and the noise level under the names the scene decoder (preset2.PresetWriter) sets
     * them by: the first two values of the generator's scene record.
     */
    public final Model<Float> height, zoom;
    /** The gain and noise level under the names the scene decoder sets them by. */
    public final Model<Float> inputLevel, storeLevel;
    /**
     * Holds one switch per channel across all four categories, in walk order. For example, with
     * two input channels and one aux channel, the aux channel's switch is at index 2.
     */
    public final List<Model<Boolean>> enabledSources = new ArrayList<>();
    public final Channel[] sourceTypes;

    private final MixerBase<?> host;

    public WaveformControls(MixerBase<?> host, ChannelStrings codes) {
        this.host = host;
        EventRouter router = host.getController();
        // The order of this array fixes the walk order used to index enabledSources.
        this.sourceTypes = new Channel[]{host.model.inputType, host.model.auxType, host.model.fxReturnType, host.model.outputs};

        // The choice labels map to the values 0 to 3, and the waveform starts at 0.
        this.waveform = new IntPref(router, codes.getWaveformCode(), 0,
                4, new ChoiceScale("Waveform", new TextChoice[]{
                new TextChoice("Sine", 0, 0),
                new TextChoice("White Noise", 1, 1),
                new TextChoice("Pink Noise", 2, 2),
                new TextChoice("Bandpass Noise", 3, 3)}));
        router.addHandler(this.waveform);

        this.gain = new FloatPref(router, codes.getGainCode(), 0.0F,
                host.meters.gain, 4);
        router.addHandler(this.gain);

        this.noiseLevel = new FloatPref(router, codes.getNoiseLevelCode(), 0.0F,
                new LevelRange(), 4);
        router.addHandler(this.noiseLevel);
        // These are the same objects as gain and noise level, so a write through either name
        // changes the same pref.
        this.inputLevel = this.gain;
        this.storeLevel = this.noiseLevel;

        for (Channel category : this.sourceTypes) {
            for (Track route : host.channelsInBlock(category)) {
                int index = route.route.index;
                // The device code comes from the track's route index, while the list position
                // comes from the running walk order; the two numbers need not match.
                Model<Boolean> model = host.adapterFactory.forBoolean(
                        codes.getSourceCode(index), false);
                router.addHandler(model);
                this.enabledSources.add(model);
            }
        }

        this.enabled = new BoolPref(router, codes.getEnabledCode(), 4);
        router.addHandler(this.enabled);
        this.height = this.gain;
        this.zoom = this.noiseLevel;
    }

    @Override
    public final Model<Integer> getIntSetting() {
        return this.waveform;
    }

    @Override
    public final Model<Float> getFloatSetting() {
        return this.noiseLevel;
    }

    @Override
    public final Model<Boolean> getBoolSetting() {
        // Returns a new NotBinding around enabled on every call, not the enabled field itself.
        return new NotBinding(this.enabled);
    }

    @Override
    public final Model<Boolean>[] getBoolSettings() {
        // The array keeps the order of enabledSources, so element i belongs to the i-th channel of
        // the sourceTypes walk.
        return this.enabledSources.toArray((Model<Boolean>[]) new Model[0]);
    }


    /**
     * Repeats the constructor's walk and counts positions until it finds a track that is the same
     * object as site. It then sets that switch with a null token and returns. If no track matches,
     * nothing changes.
     */
    public final void setSourceEnabled(Track site, boolean on) {
        int index = 0;
        for (Channel category : this.sourceTypes) {
            for (Track route : host.channelsInBlock(category)) {
                if (route == site) {
                    this.enabledSources.get(index).setValue(on, null);
                    return;
                }
                ++index;
            }
        }
    }

    @Override
    public final Holder<String>[] getNames(MixerBase<?> host) {
        List<Holder<String>> sources = new ArrayList<>();
        int index = 0;
        for (Channel c : this.sourceTypes) {
            // Walks the host passed in as a parameter, not the host field.
            for (Track s : host.channelsInBlock(c)) {
                // Disabled tracks are left out of the result but still advance the index, so the
                // indices stay in line with enabledSources. For example, tracks A (enabled), B
                // (disabled) and C (enabled) give the holders A→0 and C→2.
                if (!s.isEnabled()) {
                    ++index;
                    continue;
                }

                sources.add(Holder.of(s.toString(), index));
                ++index;
            }

        }
        return sources.toArray((Holder<String>[]) new Holder[0]);
    }

    @Override
    public final MaxFloatProperty getOutputBus() {
        // Always null, so callers must handle the case where there is no output bus.
        return null;
    }

    @Override
    public final ChannelSettings.ParamSet[] getParamSets() {
        // Returns a single param set whose level is the gain and whose bool setting is null.
        return new ChannelSettings.ParamSet[]{new ChannelSettings.ParamSet() {
            @Override
            public final Model<Float> getLevel() {
                return WaveformControls.this.gain;
            }

            @Override
            public final Model<Boolean> getBoolSetting() {
                return null;
            }
        }};
    }
}
