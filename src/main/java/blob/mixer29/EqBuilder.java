/*
 * Builds a graphic EQ with one level key per band, registered in band order, under prefix +
 * "eq.peak" + suffix + "." + index. The enabled flag of a later group 6 strip is shared with the
 * previous output's graphic EQ. Every other strip gets its own inverted bypass key.
 */
package blob.mixer29;

import blob.base2.NotBinding;
import blob.equalizer4.ParamGroup;
import blob.model3.Model;
import blob.strip5.ChannelStrip;
import java.util.ArrayList;
import java.util.List;

public final class EqBuilder extends ParamGroup
{
    public EqBuilder(final ChannelStrip channelStrip) {
        super(ParamGroup.DEFAULT_BANDS);
        final String string = channelStrip.prefix + "eq.peak" + channelStrip.isActive() + ".";
        if (channelStrip.channel.group == 6 && channelStrip.sequence != 0) {
            this.setEnabled(channelStrip.previousOutput.getGraphicEq().getEnabled());
        }
        else {
            this.addBypass(channelStrip);
        }
        final List list = new ArrayList<>();
        // The band count comes from getValues, which is sized by the DEFAULT_BANDS passed to the
        // superclass.
        for (int i = 0; i < this.getValues().length; ++i) {
            // Each band starts at 0.5 on the EQ gain scale. For prefix "i.0." and band 3 the key
            // is "i.0.eq.peak.3".
            final Model<Float> floatParam = channelStrip.channelSet.adapterFactory.forFloat(string + i, 0.5f, channelStrip.clock.eqGain);
            list.add(floatParam);
            channelStrip.lookup.addHandler(floatParam);
        }
        this.setLevels(list);
        this.applyTo((Object)null);
    }
    
    private void addBypass(final ChannelStrip channelStrip) {
        // Bypass defaults to false, so after the negation the EQ starts enabled. This is unlike
        // the gate and dynamics bypass keys, which default to true.
        final Model<Boolean> boolParam = channelStrip.channelSet.adapterFactory.forBoolean(channelStrip.prefix + "eq.bypass", false);
        channelStrip.lookup.addHandler(boolParam);
        this.setEnabled(new NotBinding(boolParam));
    }
}
