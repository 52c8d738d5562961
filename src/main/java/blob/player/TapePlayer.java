package blob.player;

import blob.binding3.MaxFloatProperty;
import blob.ek.NumericScale;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.paths.Dispatcher;

/**
 * The USB tape player of the compact OSC consoles with its own page (the USB player screen): the
 * tape transport of {@link PlayerDeviceInfo}, the left and right trims of its return, the auto-play
 * mode and the two return meters, which the console's meter stream fills through
 * {@link #getChannels()}.
 */
public class TapePlayer extends PlayerDeviceInfo {

    /** The console's main bus mode when the player was made: 1 stereo, 0 otherwise. */
    public final int mainMode;
    /** The left and right return trims in dB. */
    public final Model<Float> gainLeft;
    public final Model<Float> gainRight;
    /** The auto-play mode, an index into {@link #getModeNames()}. */
    public final Model<Integer> autoplay;
    /** The left and right return meters. */
    public final MaxFloatProperty[] meters = {new MaxFloatProperty(), new MaxFloatProperty()};

    public TapePlayer(MixerBase<?> mixer, int mainMode) {
        this(mixer.getController(), mixer, mainMode);
    }

    /** A player whose parameters register on the given router. */
    protected TapePlayer(Dispatcher router, MixerBase<?> mixer, int mainMode) {
        super(router, mixer.adapterFactory);
        this.mainMode = mainMode;
        gainLeft = mixer.adapterFactory.forFloat(CONFIG_PREFIX + "gainL", 0f, new NumericScale(-6, 24, 0.5f));
        router.addHandler(gainLeft);
        gainRight = mixer.adapterFactory.forFloat(CONFIG_PREFIX + "gainR", 0f, new NumericScale(-6, 24, 0.5f));
        router.addHandler(gainRight);
        autoplay = mixer.adapterFactory.forInt(CONFIG_PREFIX + "autoplay", 0);
        router.addHandler(autoplay);
    }

    /** The auto-play modes in index order. */
    public static String[] getModeNames() {
        return new String[] {"Off", "On"};
    }

    @Override
    public final MaxFloatProperty[] getChannels() {
        return meters;
    }
}
