package blob.quconfig;

import blob.mixer14.Channel;
import blob.mixer27.ConsoleMixer;
import blob.mixer31.AbstractMixer;
import blob.mixer31.ConsoleSpec;
import blob.mixer31.MixerColor;
import blob.device10.PartBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel layout of the Qu console; the width of some sections depends on which part index is in
 * use.
 */
public final class Qu5Config extends AbstractMixer {
    public int defaultSpan = 6;
    public int sectionWidth = 16;
    public int sectionHeight = 16;
    /**
     * The inputs in the first group of the stereo configuration: the first half of the 32 inputs
     * (the rest form the second group).
     */
    public int splitCount = 16;
    /**
     * The block that opens the state frame, before the inputs, under the name the state writer
     * reads it by: the DCAs, as the frame of the other consoles (MixerStateParser) opens with them.
     */
    public final Channel extraInputs = dcaType;
    /** How the console's meter bridge lays out the channels' meters (the channel view's output reads its rows). */
    public final ConsoleMixer.MeterLayout meterLayout = new ConsoleMixer.MeterLayout();

    public Qu5Config(PartBase part) {
        // Part 1 uses 24 by 16 sections, part 2 uses 32 by 20, and any other part keeps the
        // default 16 by 16.
        if (part.index == 1) {
            this.sectionWidth = 24;
            this.sectionHeight = 16;
        }

        if (part.index == 2) {
            this.sectionWidth = 32;
            this.sectionHeight = 20;
        }

        this.inputType.length = 32;
        this.auxType.length = 3;
        this.auxType.stereo = true;
        this.fxReturnType.length = 6;
        this.fxReturnType.stereo = true;
        this.fxSendType.length = 4;
        // Mixes are defaultSpan plus 6, so 12 by default; createSplitPair relies on this width.
        this.mixType.length = this.defaultSpan + 6;
        this.matrixType.length = 4;
        this.mainType.length = 1;
        this.mainType.stereo = true;
        this.dcaType.length = 8;
        this.inputType.addRoute(this.mixType);
        this.inputType.addRoute(this.fxSendType);
        // The aux and FX return channels share the same route list object as the inputs, so adding
        // a route to one adds it to all three.
        this.auxType.routes = this.inputType.routes;
        this.fxReturnType.routes = this.inputType.routes;
        this.mixType.addRoute(this.mixType);
        this.mixType.addRoute(this.matrixType);
        this.mainType.addRoute(this.matrixType);
        // Reindexing runs after every width and route has been set, so that channel positions are
        // worked out from the final values.
        this.reindex();
    }

    @Override
    public final List<Channel> allChannels() {
        ArrayList<Channel> channels;
        (channels = new ArrayList<>()).add(this.inputType);
        channels.add(this.auxType);
        channels.add(this.fxReturnType);
        channels.add(this.mixType);
        channels.add(this.fxSendType);
        channels.add(this.matrixType);
        channels.add(this.mainType);
        channels.add(this.dcaType);
        return channels;
    }

    // Splits the mixes into the first defaultSpan and the rest.
    public final Channel[] createSplitPair() {
        // Both halves start as copies of the full mix range; with 12 mixes the first half covers 0
        // to 5 and the second covers 6 to 11.
        Channel mix = new Channel(this.mixType);
        Channel mix2 = new Channel(this.mixType);
        mix.length = this.defaultSpan;
        mix2.start += mix.length;
        mix2.length -= mix.length;
        return new Channel[]{mix, mix2};
    }

    @Override
    public final float defaultLevel() {
        return 18.0f;
    }

    @Override
    public final ConsoleSpec createLayout() {
        return new LabelProvider();
    }

    @Override
    public final String describe() {
        return "qu5";
    }

    public static final class LabelProvider extends ConsoleSpec {
        @Override
        public final List<MixerColor> colorsFor(int i) {
            ArrayList<MixerColor> labels;
            (labels = new ArrayList<>()).add(new MixerColor(1, 0, MixerColor.forIndex(4)));
            labels.add(new MixerColor(2, 1, MixerColor.forIndex(0)));
            labels.add(new MixerColor(3, 2, MixerColor.forIndex(1)));
            labels.add(new MixerColor(4, 3, MixerColor.forIndex(2)));
            labels.add(new MixerColor(5, 4, "Dark Blue", "mixer-mtw-blue1", 2, 2));
            labels.add(new MixerColor(6, 5, MixerColor.forIndex(8)));
            labels.add(new MixerColor(7, 6, MixerColor.forIndex(10)));
            labels.add(new MixerColor(8, 7, MixerColor.forIndex(3)));
            return labels;
        }
    }
}
