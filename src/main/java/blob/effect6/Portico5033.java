/*
 * Provides a five-band equalizer module, in dual or stereo form, over EffectModule's channels.
 * reset builds one Portico5033Band per entry of bands, labelled A and B. Each is a BandEditor on
 * the host meter curve that binds an enable switch, an input trim, two shelves and three middle
 * bands to fixed parameter indexes. The editor also overrides getMultiplier and getOrder so that
 * bands 0 and 4 are treated apart from the three middle bands.
 */
package blob.effect6;

import blob.base2.NotBinding;
import blob.mixer37.MixerBase;
import blob.equalizer4.Band;
import blob.equalizer4.BandEditor;
import blob.equalizer4.BandNode;
import blob.effects9.EffectBase2;
import blob.eo.DecadeScaledConverter;
import blob.ek.LinearAxis;
import blob.fx4.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;
import blob.model3.Model;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;

public final class Portico5033 extends EffectBase2<EffectModule> {

    static final class Portico5033Band extends BandEditor implements Propagator {
        /**
         * The indexes used are 0 for enable, 1 for trim, 2 and 3 for the low shelf, 4 to 15 for
         * the three middle bands, 16 and 17 for the high shelf, and 18 for the shared shelf
         * switch.
         */
        public Portico5033Band(EffectModule.ChannelParams channelParams, MixerBase<?> mixerBase) {
            super(mixerBase.meters.curve);
            DecadeScaledConverter decadeScaledConverter;
            Model op = channelParams.params[0].switchBinding(null, 0, 1);
            // Parameter 0 is inverted and set as the enable flag rather than registered as a
            // bypass parameter.
            setEnabled(new NotBinding(op));
            Model op2 = channelParams.params[1]
                    .floatBinding(new DecadeScaledConverter(new LinearAxis(-12.0f, 12.0f, 0.1f, " dB", 1, "Trim", 0.5f), 1));
            setParam(blob.mixer13.ParamKeys.DynamicsParams.inGain, op2);
            // One gain scale is shared by all five bands: -12 to +12 dB in 0.1 dB steps.
            decadeScaledConverter = new DecadeScaledConverter(new LinearAxis(-12.0f, 12.0f, 0.1f, " dB", 1, "Gain", 0.5f), 1);
            BandNode[] bandNodeArr = new BandNode[5];
            // the low and high shelves share one switch
            Model op3 = channelParams.params[18].switchBinding(null, 0, 1);
            BandNode bandNode = new BandNode(0, this);
            bandNode.setFreq(channelParams.params[2].addIntParam("Freq", 30.0f, 300.0f, 0, 160, true, " Hz", 1, 0.0f));
            bandNode.setGain(channelParams.params[3].floatBinding(decadeScaledConverter));
            bandNode.setEnabled(op3);
            bandNodeArr[0] = bandNode;
            for (int i = 1; i < 4; i++) {
                // i2 is i times 4, so band 1 uses indexes 4 to 7 and band 3 uses 12 to 15, in the
                // order switch, Q, frequency, gain.
                int i2 = i << 2;
                BandNode bandNode2 = new BandNode(i, this);
                bandNode2.setEnabled(channelParams.params[i2].switchBinding(null, 0, 1));
                bandNode2.setQ(channelParams.params[i2 + 1].addIntParam("Q", 0.7f, 5.0f, 0, 137, true, "", 1, 0.5f));
                // The frequency index is always i2 + 2, but each band has its own range, so it is
                // set case by case; for example, band 2 reads index 10 over 330 Hz to 2.5 kHz.
                if (i == 1) {
                    bandNode2.setFreq(channelParams.params[6].addIntParam("Freq", 50.0f, 400.0f, 0, 144, true, " Hz", 1, 0.0f));
                }
                if (i == 2) {
                    bandNode2.setFreq(channelParams.params[10].addIntParam("Freq", 330.0f, 2500.0f, 0, 140, true, " Hz", 1, 0.0f));
                }
                if (i == 3) {
                    bandNode2.setFreq(channelParams.params[14].addIntParam("Freq", 1800.0f, 16000.0f, 0, 152, true, " Hz", 1, 0.0f));
                }
                bandNode2.setGain(channelParams.params[i2 + 3].floatBinding(decadeScaledConverter));
                bandNodeArr[i] = bandNode2;
            }
            BandNode bandNode3 = new BandNode(4, this);
            bandNode3.setFreq(channelParams.params[16].addIntParam("Freq", 2500.0f, 25000.0f, 0, 160, true, " Hz", 1, 0.0f));
            bandNode3.setGain(channelParams.params[17].floatBinding(decadeScaledConverter));
            bandNode3.setEnabled(op3);
            bandNodeArr[4] = bandNode3;
            // setBands runs only after all five slots are filled, including the high shelf that
            // shares op3 with the low shelf.
            setBands(bandNodeArr);
        }

        @Override
        public final float getMultiplier(int i, Band band, int i2, float f) {
            if (i2 == 0 || i2 == 4) {
                return 1.2f;
            }
            return super.getMultiplier(i, band, i2, f) * 0.66f;
        }

        @Override
        public final int getOrder(Band band, int i) {
            if (i == 0) {
                return 4;
            }
            if (i == 4) {
                return 5;
            }
            return super.getOrder(band, i);
        }
    }

    private final Portico5033Band[] bands;

    public Portico5033(EffectModule effectModule, boolean z) {
        super(effectModule, 2);
        // The sizing matches Eq1a: z true gives two editors, and z false gives one.
        this.bands = new Portico5033Band[z ? 2 : 1];
    }

    @Override
    public final void reset() {
        final DataModelNode dataModelNode = new ListNode<>(Propagator.class);
        for (int i = 0; i < this.bands.length; i++) {
            EffectModule.ChannelParams channelParams = this.bank.channels[i];
            MixerBase mixerBase = this.bank.host;
            Portico5033Band portico5033Band;
            // channels are labelled "A", "B"
            (portico5033Band = new Portico5033Band(channelParams, mixerBase)).getProperties().name = String.valueOf((char) (i + 65));
            this.bands[i] = portico5033Band;
            dataModelNode.addChild(portico5033Band, false);
        }
        addNode(dataModelNode, ParamKeys.pageKey);
    }

    @Override
    public final String getModuleName() {
        // A single editor means the stereo form.
        return new StringBuilder("Portico5033 ").append(this.bands.length == 1 ? "Stereo" : "Dual").toString();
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
            propagateSlot(i, obj);
        }
    }
}
