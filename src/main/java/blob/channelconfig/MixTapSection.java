package blob.channelconfig;

import blob.strips2.ChannelMixer;
import blob.choice.ChoiceScale;
import blob.format.Formats;
import blob.model3.Model;
import blob.handlers.ParamHelper;
import blob.scale.BaseScale;
import blob.sends.SendGroup;
import blob.sends.SendGroupBuilder;
import blob.sends.SendPoint;
import blob.sends.SendSlot;

/**
 * Builds a channel's send group: a FaderItemParser with fader, on, and optional pan and stereo
 * models under the channel path plus suffix. When feature 4 is present it adds ten MixTap sends:
 * the first six go to mixes indexed from mixType.start, and the last four go to effect sends
 * indexed from fxSendType.start.
 */
public final class MixTapSection extends SendGroupBuilder<ChannelMixer> {

    private static final BaseScale tapScaleA = new ChoiceScale("Tap", new SendPoint[]{
            SendPoint.of(0, 0),
            SendPoint.of(2, 1),
            SendPoint.of(3, 2),
            SendPoint.of(4, 3),
            SendPoint.of(5, 4),
            SendPoint.of(6, 5)
    });
    /**
     * The same points as tapScaleA without its last one; used by the four effect sends.
     */
    private static final BaseScale tapScaleB = new ChoiceScale("Tap", new SendPoint[]{
            SendPoint.of(0, 0),
            SendPoint.of(2, 1),
            SendPoint.of(3, 2),
            SendPoint.of(4, 3),
            SendPoint.of(5, 4),
    });
    private final String prefix;
    private final String suffix;

    /**
     * Create builder
     *
     * @param d Channel
     */
    public MixTapSection(ChannelMixer d, String suffix) {
        super(d);
        this.prefix = d.stripParams.getChannelPath();
        this.suffix = suffix;
    }

    /**
     * Build the strip
     *
     * @return send group instance
     */
    @Override
    public final SendGroup create() {

        final FaderItemParser a = new FaderItemParser(this.context);

        this.addControls(a);

        ParamHelper registerer = new ParamHelper(this.prefix + this.suffix, a);
        registry.addHandler(registerer);

        // Without feature 4, the group gets an empty send array rather than null.
        if (!this.factory.hasChannel(4)) {
            a.sends = new SendSlot[0];
            return a;
        }

        {
            final MixTap[] b = new MixTap[10];
            final String r = (this.prefix + "/mix/");
            int x = this.context.model.mixType.start;
            // Example: si 0 builds the tap at path number 01 with index mixType.start and a pan
            // model, while si 1 builds number 02 without pan, so only 01, 03 and 05 carry pan.
            for (int si = 0; si < 6; si++) {
                String gsn = r + Formats.twoDigits(si + 1);
                if ((si % 2) == 0) {
                    b[si] = new MixTap(gsn, this.factory, x + si, true, MixTapSection::tapTableA);
                } else {
                    b[si] = new MixTap(gsn, this.factory, x + si, MixTapSection::tapTableA);
                }
            }
            x = this.context.model.fxSendType.start;
            // x restarts at fxSendType.start, so si 6 becomes tap number 07 with that index, and
            // si 9 becomes number 10.
            for (int si = 6; si < b.length; si++, x++) {
                String gsn = r + Formats.twoDigits(si + 1);
                b[si] = new MixTap(gsn, this.factory, x, false, MixTapSection::tapTableB);
            }
            a.sends = b;
        }
        return a;
    }

    private void addControls(FaderItemParser a) {
        {
            Model<Float> fp = paramSource.forFloat(prefix + suffix + "/fader", 0f,
                    io.levelScale);
            a.setFader(fp);
            // Every strip control is dispatched with mode 1.
            registry.dispatch(fp, 1);
        }
        {
            Model<Boolean> onParam = paramSource.forBoolean(prefix + suffix + "/on", true);
            a.setOn(onParam);
            registry.dispatch(onParam, 1);
        }
        // Pan depends on forceCopy and the stereo switch on skipRouting; without a stereo switch,
        // FaderItemParser applies item 3 as pan.
        if (this.forceCopy) {
            Model<Float> panParam = paramSource.forFloat(prefix + suffix + "/pan", 0.5f,
                    io.pan);
            a.setPan(panParam);
            registry.dispatch(panParam, 1);
        }
        if (this.skipRouting) {
            Model<Boolean> stParam = paramSource.forBoolean(prefix + suffix + "/lr", true);
            a.setStereo(stParam);
            registry.dispatch(stParam, 1);
        }
    }

    static BaseScale tapTableA() {
        return tapScaleA;
    }

    static BaseScale tapTableB() {
        return tapScaleB;
    }
}
