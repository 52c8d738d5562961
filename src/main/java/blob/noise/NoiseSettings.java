/*
 * Holds the generator settings of one channel as models bound to device paths under "21/". Each
 * model is registered with the connection's session router as it is built. The constructor creates
 * the switches, the gain and offset levels, a four-choice waveform, the speed and level floats, a
 * hold flag, and one band switch per mono mix, stereo mix, group and matrix plus one more. The
 * ChannelSettings accessors hand these models out, with hold wrapped in a NotBinding. getNames
 * labels the tracks of those channel types for display.
 */
package blob.noise;

import blob.base2.NotBinding;
import blob.binding3.MaxFloatProperty;
import blob.choice.ChoiceScale;
import blob.choice.Holder;
import blob.choice.TextChoice;
import blob.connection.BaseConnection;
import blob.layout3.MixerBase;
import blob.fxrouting.FxRoutingModule;
import blob.locator.Singleton;
import blob.mixer33.ChannelSettings;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.prefs.BoolPref;
import blob.prefs.FloatPref;
import blob.prefs.IntPref;
import blob.range.ScaledRange;
import blob.range.TrimRange;
import blob.track.Track;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Singleton(value = "conSet")
public class NoiseSettings implements ChannelSettings {

    public final Model<Boolean> bypass;
    public final Model<Boolean> mute;
    public final Model<Boolean> invert;
    public final Model<Boolean> phaseFlip;
    public final Model<Float> gainLevel;
    public final Model<Float> offsetLevel;
    public final Model<Boolean> hold;
    public final Model<Integer> waveform;
    public final Model<Float> level;
    public final Model<Float> speed;
    /**
     * Element i is bound to path "21/23/0/i". The array length is fixed once in the constructor.
     */
    public final Model<Boolean>[] bandEnabled;

    public NoiseSettings(BaseConnection<?, ?> settings, FxRoutingModule config) {
        EventRouter dispatcher = settings.getSession();

        bypass = new BoolPref(dispatcher, "21/8", 0);
        dispatcher.addHandler(bypass);

        mute = new BoolPref(dispatcher, "21/12", 0);
        dispatcher.addHandler(mute);

        invert = new BoolPref(dispatcher, "21/13", 0);
        dispatcher.addHandler(invert);

        phaseFlip = new BoolPref(dispatcher, "21/10", 0);
        dispatcher.addHandler(phaseFlip);

        gainLevel = new FloatPref(dispatcher, "21/14", 0f, config.meters.gain, 2);
        dispatcher.addHandler(gainLevel);

        offsetLevel = new FloatPref(dispatcher, "21/15", 0f, new TrimRange(), 2);
        dispatcher.addHandler(offsetLevel);

        // One band switch per mono mix, stereo mix, group and matrix, plus one for the main LR: at
        // most the 14 slots the scene dump reserves (4 + 3 + 4 + 2 + 1).
        int bandCount = config.mixer.mixType.length + config.mixer.stMix.length + config.mixer.stGroup.length + config.mixer.stMatrix.length + 1;
        // Each choice pairs its label with the same two numbers, 0 to 3 in order.
        waveform = new IntPref(dispatcher, "21/20", 0, 0, new ChoiceScale("Waveform", new TextChoice[]{
                new TextChoice("Sine", 0, 0), new TextChoice("White Noise", 1, 1),
                new TextChoice("Pink Noise", 2, 2), new TextChoice("Bandpass Noise", 3, 3)}));
        dispatcher.addHandler(waveform);

        // Speed and level come from the adapter factory rather than being built directly as
        // preferences, and both paths end in "/0".
        speed = config.adapterFactory.forFloat("21/21/0", 0f, config.meters.levelScale);
        dispatcher.addHandler(speed);

        level = config.adapterFactory.forFloat("21/22/0", 0f, new ScaledRange());
        dispatcher.addHandler(level);

        // A raw array is used because Java cannot create generic arrays. Every element is filled
        // by the loop below before the constructor returns.
        bandEnabled = new Model[bandCount];
        for (int i = 0; i < bandEnabled.length; i++) {
            Model model = config.adapterFactory.forBoolean("21/23/0/" + i, false);
            dispatcher.addHandler(model);
            bandEnabled[i] = model;
        }

        hold = new BoolPref(dispatcher, "21/24", 0);
        dispatcher.addHandler(hold);

    }

    /**
     * Builds the names in the order mono mix, stereo mix, main, group, matrix, each from its offset
     * and count. Each range must lie within config.tracks, or subList throws.
     */
    private static List<Track> collectTracks(FxRoutingModule config) {
        // Arrays.asList gives a fixed-size view over config.channels. The first subList is
        // therefore copied into a new ArrayList so the later addAll calls can grow it.
        List<Track> set = Arrays.asList(config.channels);
        int idx = config.mixer.mixType.start;
        // For example, with a mixType start of 8 and a length of 4, tracks 8 to 11 come first.
        List<Track> inputs = new ArrayList<>(set.subList(idx, idx + config.mixer.mixType.length));
        idx = config.mixer.stMix.start;
        inputs.addAll(set.subList(idx, idx + config.mixer.stMix.length));

        idx = config.mixer.mainType.start;
        inputs.addAll(set.subList(idx, idx + config.mixer.mainType.length));

        idx = config.mixer.stGroup.start;
        inputs.addAll(set.subList(idx, idx + config.mixer.stGroup.length));

        idx = config.mixer.stMatrix.start;
        inputs.addAll(set.subList(idx, idx + config.mixer.stMatrix.length));
        return inputs;
    }

    @Override
    public final Model<Integer> getIntSetting() {
        return waveform;
    }

    @Override
    public final Model<Float> getFloatSetting() {
        return level;
    }

    @Override
    public final Model<Boolean> getBoolSetting() {
        // Returns a new inverting wrapper around hold on every call.
        return new NotBinding(hold);
    }

    @Override
    public final Holder<String>[] getNames(blob.mixer37.MixerBase<?> config) {
        // config must be an FxRoutingModule, or the cast throws a ClassCastException.
        List<Track> channels = collectTracks((FxRoutingModule)config);
        Holder[] entries = new Holder[channels.size()];
        for (int i = 0; i < entries.length; i++) {
            // Each holder pairs the track's text with its position in the combined list, not in
            // config.channels. For example, the first stereo mix track gets an index equal to the
            // mono mix length.
            entries[i] = Holder.of(channels.get(i).toString(), i);
        }
        return entries;
    }

    @Override
    public final Model<Boolean>[] getBoolSettings() {
        return bandEnabled;
    }

    @Override
    public final MaxFloatProperty getOutputBus() {
        return null;
    }

    @Override
    public final ParamSet[] getParamSets() {
        // Returns one parameter set whose level is speed and which has no boolean setting.
        return new ParamSet[]{
                new ParamSet() {
                    @Override
                    public final Model<Float> getLevel() {
                        return speed;
                    }

                    @Override
                    public final Model<Boolean> getBoolSetting() {
                        return null;
                    }
                }
        };
    }
}
