/*
 * Provides a six-band equalizer module that uses only channel 0 of EffectModule. reset builds a
 * single Equalizer601Band, a BandEditor tied to the host meters' curve, and registers it under a
 * list node as the page; applyTo propagates slot 0. The editor maps fixed parameter indexes: 0 to
 * 3 for a low band with a filter type choice, 4 to 19 for four parametric bands, 20 to 23 for a
 * high band with its own type choice, and 24 to 26 for input gain, output gain and drive.
 */
package blob.effect6;

import blob.base2.NotBinding;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.mixer37.MixerBase;
import blob.equalizer4.BandEditor;
import blob.equalizer4.BandNode;
import blob.equalizer4.FilterFactory;
import blob.effects9.EffectBase2;
import blob.effects9.ParamFactory;
import blob.eo.DecadeScaledConverter;
import blob.ek.LinearAxis;
import blob.fx4.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;

public final class Equalizer601 extends EffectBase2<EffectModule> {

    static final class Equalizer601Band extends BandEditor implements Propagator {
        public Equalizer601Band(EffectModule.ChannelParams channelParams, MixerBase<?> mixerBase) {
            super(mixerBase.meters.curve);
            setParam(ParamKeys.bypassKey, new NotBinding(channelParams.enabled));
            // One gain scale is shared by all six bands: -18 to +18 dB in 0.1 dB steps.
            DecadeScaledConverter decadeScaledConverter3 = new DecadeScaledConverter(new LinearAxis(-18.0f, 18.0f, 0.1f, " dB", 1, "Gain", 0.5f), 1);
            // One frequency scale is reused by all six bands, running from 16 Hz to 20 kHz over
            // integer positions 0 to 124.
            ParamFactory.LinearIntParam linearInt = new ParamFactory.LinearIntParam(16.0f, 20000.0f, 0, 124, " Hz", 1, "Freq", 0.0f);
            setParam(blob.mixer13.ParamKeys.DynamicsParams.inGain, channelParams.params[24].floatBinding(new DecadeScaledConverter(new LinearAxis(-18.0f, 18.0f, 0.1f, " dB", 1, "Input", 0.5f), 1)));
            setParam("out", channelParams.params[25].floatBinding(new DecadeScaledConverter(new LinearAxis(-18.0f, 18.0f, 0.1f, " dB", 1, "Output", 0.5f), 1)));
            setParam("drive", channelParams.params[26].switchBinding(null, 0, 1)).name = "Drive";
            BandNode[] bandNodeArr = new BandNode[6];
            BandNode bandNode2 = new BandNode(0, this);
            // The low and high bands set a filter type where the parametric bands set a Q.
            bandNode2.setType(channelParams.params[0].choiceBinding(new ChoiceScale("Type", new TextChoice[]{FilterFactory.createFilter(8, 0), FilterFactory.createFilter(7, 1), FilterFactory.createFilter(4, 2), FilterFactory.createFilter(51, 3)})));
            bandNode2.setFreq(channelParams.params[1].intBinding(linearInt));
            bandNode2.setGain(channelParams.params[2].floatBinding(decadeScaledConverter3));
            bandNode2.setEnabled(channelParams.params[3].switchBinding(null, 0, 1));
            bandNodeArr[0] = bandNode2;
            // four parametric bands, four parameters each starting at index 4
            for (int i = 1; i < 5; i++) {
                // i2 is i times 4, so band 1 uses indexes 4 to 7 and band 4 uses 16 to 19, which
                // leaves 20 onward for the high band.
                int i2 = i << 2;
                BandNode bandNode3 = new BandNode(i, this);
                // Only the four middle bands get a Q, from 0.5 to 16; the low and high bands have
                // none.
                bandNode3.setQ(channelParams.params[i2].addIntParam("Q", 0.5f, 16.0f, 0, 60, true, "", 1, 0.5f));
                bandNode3.setFreq(channelParams.params[i2 + 1].intBinding(linearInt));
                bandNode3.setGain(channelParams.params[i2 + 2].floatBinding(decadeScaledConverter3));
                bandNode3.setEnabled(channelParams.params[i2 + 3].switchBinding(null, 0, 1));
                bandNodeArr[i] = bandNode3;
            }
            BandNode bandNode4 = new BandNode(5, this);
            bandNode4.setType(channelParams.params[20].choiceBinding(new ChoiceScale("Type", new TextChoice[]{FilterFactory.createFilter(12, 0), FilterFactory.createFilter(11, 1), FilterFactory.createFilter(5, 2), FilterFactory.createFilter(53, 3)})));
            bandNode4.setFreq(channelParams.params[21].intBinding(linearInt));
            bandNode4.setGain(channelParams.params[22].floatBinding(decadeScaledConverter3));
            bandNode4.setEnabled(channelParams.params[23].switchBinding(null, 0, 1));
            bandNodeArr[5] = bandNode4;
            // All six slots are filled before setBands, so none of the array entries is null.
            setBands(bandNodeArr);
        }
    }

    public Equalizer601(EffectModule effectModule) {
        super(effectModule, 2);
    }

    @Override
    public final void reset() {
        final DataModelNode dataModelNode = new ListNode<>(Propagator.class);
        EffectModule.ChannelParams channelParams = this.bank.channels[0];
        MixerBase mixerBase = this.bank.host;
        // Only channel 0 is read, even though EffectModule provides two.
        dataModelNode.addChild(new Equalizer601Band(channelParams, mixerBase), false);
        addNode(dataModelNode, ParamKeys.pageKey);
    }

    @Override
    public final String getModuleName() {
        return "Equalizer 601";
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
        // Only slot 0 is propagated, which matches the single editor that reset builds.
        propagateSlot(0, obj);
    }
}
