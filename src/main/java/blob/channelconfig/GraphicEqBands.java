package blob.channelconfig;

import blob.strips2.ChannelMixer;
import blob.xair.mixers.MixerCore;
import blob.paths.Dispatcher;
import blob.equalizer4.ParamGroup;
import blob.model3.Model;
import blob.itemparse.ItemListener;
import blob.handlers.ParamHelper;
import blob.scale.BaseScale;

import java.util.ArrayList;
import java.util.List;

/**
 * Graphic EQ for one channel. It creates one gain model per band under the channel path plus
 * "/geq", named after FREQUENCY_LABELS, and registers these models and a ParamHelper with the
 * channel's lookup. Parsed dB items are turned into fader positions. Its enabled state is the
 * parametric band group's model, so both editors share one switch.
 */
public final class GraphicEqBands extends ParamGroup implements ItemListener {

    /**
     * Holds 31 labels; the constructor indexes this array for each band value, so the number of
     * values must not exceed 31.
     */
    public final static String[] FREQUENCY_LABELS = new String[]{
            "20", "25", "31.5", "40", "50", "63", "80", "100", "125", "160", "200", "250",
            "315", "400", "500", "630", "800", "1k", "1k25", "1k6", "2k", "2k5", "3k15", "4k", "5k", "6k3", "8k", "10k",
            "12k5", "16k", "20k"};
    private final BaseScale meter;
    private final EqModel eqModel;

    GraphicEqBands(ChannelMixer c, EqModel model) {
        super(DEFAULT_BANDS);
        this.eqModel = model;
        this.setEnabled(model.eqBandGroup.getEnabled());
        Dispatcher dispatcher = c.lookup;
        String l = c.stripParams.getChannelPath()+"/geq";
        this.meter = c.channelSet.meters.eqGain;
        List<Model<Float>> modelList = new ArrayList<>();
        for (int i = 0; i < this.getValues().length; i++) {
            Model<Float> dx = c.channelSet.adapterFactory.forFloat(l +"/" + FREQUENCY_LABELS[i], 0.5f, c.clock.eqGain);
            modelList.add(dx);
            dispatcher.dispatch(dx, 1);
        }
        this.setLevels(modelList);
        dispatcher.addHandler(new ParamHelper(l, this));
    }

    @Override
    public final void itemParsed(int i, String s) {
        // Items are numbered from 1, so item 0 is ignored and item 1 updates binding 0; each dB
        // value is converted through the eqGain scale before it is stored.
        if (i > 0) {
            i--;
            float db = Float.parseFloat(s);
            float pos = meter.valueToPosition(db);
            this.getLevelBindings().get(i)
                    .setValue(pos, null);
        }
    }

    @Override
    public final boolean isChannelEnabled(int mode) {
        switch (mode) {
            case 1:
            case 5:
                return true;
            default:
                return false;
        }
    }

    @Override
    public final void selectChannel(int channel) {
        this.eqModel.onModelChanged(channel);
    }
}
