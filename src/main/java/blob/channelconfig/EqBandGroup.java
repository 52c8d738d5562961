package blob.channelconfig;

import blob.strips2.ChannelMixer;
import blob.xair.mixers.MixerCore;
import blob.equalizer4.BandEditor;
import blob.model3.Model;
import blob.channel17.EqBand;

/**
 * Parametric EQ editor for one channel. It binds the on switch at the channel path plus "/eq/on",
 * creates ix bands numbered from 1, and passes channel selection to EqModel, so picking channel 5
 * sets the EQ type to 1.
 */
public final class EqBandGroup extends BandEditor {
    private final EqModel model;

    public EqBandGroup(ChannelMixer d, int ix, EqModel model) {
        super(d);
        String l = d.stripParams.getChannelPath();

        Model<Boolean> onProperty = d.channelSet.adapterFactory.forBoolean(l + "/eq/on", false);
        this.setEnabled(onProperty);
        d.lookup.addHandler(onProperty);

        EqBand[] bands = new EqBand[ix];
        for (int i = 0; i < ix; i++) {
            bands[i] = new EqBand(l + "/eq/", d, i + 1, this);
        }
        this.setBands(bands);
        this.applyTo(null);
        this.model = model;

    }

    @Override
    public final boolean isChannelEnabled(int mode) {
        // Only modes 1 and 5 are enabled, the same rule GraphicEqBands uses.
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
        model.onModelChanged(channel);
    }
}
