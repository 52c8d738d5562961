package blob.channelconfig;

import blob.strips2.ChannelMixer;
import blob.mixer37.MixerBase;
import blob.ek.ChartScales;
import blob.ek.ConverterProvider;
import blob.xair.mixers.MixerCore;
import blob.paths.Dispatcher;
import blob.model3.Model;
import blob.itemparse.ItemListener;
import blob.handlers.ParamHelper;
import blob.sends.LevelSend;

/**
 * One send from a channel to a mix or effect bus. The constructor creates level, group-on, tap and
 * optional pan models under the given path and dispatches them, and itemParsed maps parsed text
 * onto those models. The on switch counts only while the tap is 5, the value the parser assigns to
 * "GRP"; for any other tap the send reports itself on and hides its on model.
 */
public final class MixTap extends LevelSend implements ItemListener {
    private final MixerBase<?> channelProperty;

    /**
     * Create a tap
     *
     * @param pp     Path prefix
     * @param c      Channel
     * @param gx     Index
     * @param tables Scale provider for tap selection
     */
    public MixTap(String pp, ChannelMixer c, int gx, ConverterProvider tables) {
        this(pp, c, gx, false, tables);
    }

    /**
     * Create a tap
     *
     * @param pp     Path prefix
     * @param c      Channel
     * @param gx     Index
     * @param hpan   Has pan
     * @param tables Scale provider for tap selection
     */
    public MixTap(String pp, ChannelMixer c, int gx, boolean hpan, ConverterProvider tables) {
        super(gx);
        ParamHelper registerer = new ParamHelper(pp, this);
        // Also the dispatch mode for every model here; the ParamHelper that feeds itemParsed is
        // registered only when mode is 1.
        int mode = c.stereo;
        this.channelProperty = c.channelSet;
        Dispatcher dispatcher = c.lookup;
        {
            Model<Float> f = c.channelSet.adapterFactory.forFloat(pp + "/level", 0f, c.clock.levelScale);
            this.setLevel(f);
            dispatcher.dispatch(f, mode);
        }
        {
            Model<Boolean> b = c.channelSet.adapterFactory.forBoolean(pp + "/grpon", false);
            this.setOn(b);
            dispatcher.dispatch(b, mode);
        }
        {
            Model<Integer> t = c.channelSet.adapterFactory.forIntConverter(pp + "/tap", 0, tables);
            this.setTap(t);
            dispatcher.dispatch(t, mode);
        }
        // Only taps built with hpan true get a pan model, and the pan item in itemParsed relies on
        // it.
        if (hpan) {
            Model<Float> p = c.channelSet.adapterFactory.forFloat(pp + "/pan", 0.5f, c.clock.pan);
            this.pan = p;
            dispatcher.dispatch(p, mode);
        }

        if (mode == 1) {
            dispatcher.addHandler(registerer);
        }
    }

    @Override
    public final Model<Boolean> getOn() {
        // Returns null unless the tap is 5, so callers see an on switch only for group taps.
        if (this.hasNoLevel())
            return super.getOn();
        return null;
    }

    @Override
    public final boolean hasNoLevel() {
        if (this.tap.getValue() == 5) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean isOn() {
        // With tap 5 the result follows the on model, and every other tap yields true.
        if (this.hasNoLevel())
            if (!this.getOn().getValue())
                return false;
        return true;
    }

    @Override
    public final void itemParsed(int i, String s) {
        float v;
        final ChartScales m = channelProperty.meters;
        switch (i) {
            case 1:
                v = ParamHelper.parseLevel(s);
                // The parsed level is converted to a fader position through the channel set's
                // level scale before it is stored.
                this.level.setValue(m.levelScale.valueToPosition(v), null);
                return;
            case 2:
                // Uses super.getOn so the group-on value is stored whatever the current tap is;
                // the override would return null for any tap but 5.
                Model<Boolean> grpModel = super.getOn();
                if (grpModel != null) {
                    grpModel.setValue(ParamHelper.parseBoolean(s), null);
                }
                return;
            case 3:
                int tap = 0;
                // Unknown text leaves tap at 0, the same result as "IN/LC".
                switch (s) {
                    case "IN/LC":
                        tap = 0;
                        break;
                    case "PREEQ":
                        tap = 1;
                        break;
                    case "POSTEQ":
                        tap = 2;
                        break;
                    case "PRE":
                        tap = 3;
                        break;
                    case "POST":
                        tap = 4;
                        break;
                    case "GRP":
                        tap = 5;
                        break;
                }
                this.tap.setValue(tap, null);
                return;
            case 4:
                float v1 = Float.parseFloat(s);
                this.getPan().setValue(m.pan.valueToPosition(v1), null);
                return;
        }
    }
}
