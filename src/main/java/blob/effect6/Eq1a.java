/*
 * Exposes a two-band equalizer module over EffectModule's per-channel parameters. The dual form
 * has one editor per channel, and the stereo form uses only channel 0. reset builds one
 * Eq1aChannel per entry of bands, labels them A and B, and adds them under a list node that it
 * registers as the page. Each Eq1aChannel binds fixed parameter indexes to an on switch, a width
 * value and low and high child nodes, and applyTo propagates to each slot.
 */
package blob.effect6;

import blob.base2.NotBinding;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.mixer37.MixerBase;
import blob.eo.DecadeScaledConverter;
import blob.ek.LinearAxis;
import blob.effects9.EffectBase2;
import blob.fx4.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;
import blob.model3.Model;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;

public final class Eq1a extends EffectBase2<EffectModule> {

    static final class Eq1aChannel extends DataModelNode implements Propagator {

        /**
         * The parameter indexes are fixed: 8 is on, 4 is width, 0 to 2 are low frequency, boost
         * and attenuation, and 3, 5, 6 and 7 are high frequency, boost, attenuation select and
         * attenuation.
         */
        public Eq1aChannel(EffectModule.ChannelParams channelParams) {
            super();
            
            // enabled is already the inverse of the bypass flag, so inverting it again gives back
            // the bypass value under the bypass key.
            setParam(ParamKeys.bypassKey, new NotBinding(channelParams.enabled));
            Model op = channelParams.params[8].switchBinding(null, 0, 1);
            setParam(blob.mixer13.ParamKeys.on, op).name = "On";
            setParam("w", channelParams.params[4].floatBinding(floatParam("Band Width")));
            final DataModelNode low;
            (low = new DataModelNode()).getProperties().key = "l";
            low.getProperties().name = "Low";
            low.setParam("boo", channelParams.params[1].floatBinding(floatParam("Boost")));
            low.setParam("att", channelParams.params[2].floatBinding(floatParam("Atten")));
            low.setParam("freq", channelParams.params[0]
                    .choiceBinding(new ChoiceScale("Freq",
                            new TextChoice[]{
                                    new TextChoice("20 Hz", 0, 0),
                                    new TextChoice("30 Hz", 1, 1),
                                    new TextChoice("60 Hz", 2, 2),
                                    new TextChoice("100 Hz", 3, 3)})));
            // The low node is built and filled before it is attached; the high node below follows
            // the same pattern.
            this.addChild(low, false);

            final DataModelNode high;
            (high = new DataModelNode()).getProperties().key = "h";
            high.getProperties().name = "High";
            high.setParam("boo", channelParams.params[5].floatBinding(floatParam("Boost")));
            high.setParam("freq", channelParams.params[3]
                    .choiceBinding(new ChoiceScale("Freq",
                            new TextChoice[]{
                                    new TextChoice("3 kHz", 0, 0),
                                    new TextChoice("4 kHz", 1, 1),
                                    new TextChoice("5 kHz", 2, 2),
                                    new TextChoice("8 kHz", 3, 3),
                                    new TextChoice("10 kHz", 4, 4),
                                    new TextChoice("12 kHz", 5, 5),
                                    new TextChoice("16 kHz", 6, 6)})));
            high.setParam("att", channelParams.params[7].floatBinding(floatParam("Atten")));
            high.setParam("attSel", channelParams.params[6]
                    .choiceBinding(new ChoiceScale("Atten Sel",
                            new TextChoice[]{
                                    new TextChoice("5 kHz", 0, 0),
                                    new TextChoice("10 kHz", 1, 1),
                                    new TextChoice("20 kHz", 2, 2)})));
            this.addChild(high, false);
        }

        /**
         * Every Boost, Atten and Band Width control shares a linear 0 to 10 range in 0.1 steps,
         * and only the label comes from str.
         */
        private static DecadeScaledConverter floatParam(String str) {
            return new DecadeScaledConverter(new LinearAxis(0.0f, 10.0f, 0.1f, "", 1, str, 0.0f), 2);
        }
    }

    private final Eq1aChannel[] bands;

    public Eq1a(EffectModule effectModule, boolean z) {
        super(effectModule, 3);
        // When z is true (dual), both channels are needed; when z is false (stereo), only channel
        // 0 is. reset, applyTo and getModuleName all depend on this length.
        this.bands = new Eq1aChannel[z ? 2 : 1];
    }

    @Override
    public final void reset() {
        final DataModelNode dataModelNode = new ListNode<>(Propagator.class);
        for (int i = 0; i < this.bands.length; i++) {
            EffectModule.ChannelParams channelParams = this.bank.channels[i];
            MixerBase mixerBase = this.bank.host;
            Eq1aChannel eq1aChannel;
            // channels are labelled "A", "B"
            (eq1aChannel = new Eq1aChannel(channelParams)).getProperties().name = String.valueOf((char) (i + 65));
            this.bands[i] = eq1aChannel;
            dataModelNode.addChild(eq1aChannel, false);
        }
        addNode(dataModelNode, ParamKeys.pageKey);
    }

    @Override
    public final String getModuleName() {
        // A length of 1 means the stereo form, which was built with z false.
        return new StringBuilder("EQ-1A ").append(this.bands.length == 1 ? "Stereo" : "Dual").toString();
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.EQ;
    }

    @Override
    public final boolean hasSubSlots() {
        return true;
    }

    @Override
    public final void applyTo(Object obj) {
        for (int i = 0; i < this.bands.length; i++) {
            // There is one propagation per channel slot, so the stereo form propagates slot 0
            // only.
            propagateSlot(i, obj);
        }
    }
}
