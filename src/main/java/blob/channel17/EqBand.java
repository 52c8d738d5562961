/*
 * One EQ band: creates frequency, gain, Q and type parameters under the given prefix plus the band
 * number, and dispatches each at the strip index. Parsed band items are written back into those
 * parameters. The type choices come from bandTypes through a method reference, so a subclass
 * override of bandTypes changes the list offered.
 */
package blob.channel17;

import blob.ek.ChartScales;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.paths.Dispatcher;
import blob.equalizer4.BandEditor;
import blob.equalizer4.BandNode;
import blob.equalizer4.FilterFactory;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.itemparse.ItemListener;
import blob.handlers.ParamHelper;
import blob.scale.BaseScale;
import blob.channel6.BaseStrip;
import blob.dynamics8.FilterTypes;
import blob.dynamics8.NumberParser;

public class EqBand extends BandNode implements ItemListener {
    private final MixerBase<?> mixer;

    public EqBand(String str, BaseStrip<?, ?> baseStrip, int bandNumber, BandEditor bandEditor) {
        // The node index is zero-based: band number 1 becomes index 0.
        super(bandNumber - 1, bandEditor);
        this.mixer = baseStrip.channelSet;
        Dispatcher dispatcher = baseStrip.lookup;
        int stripIndex = baseStrip.stereo;
        // The prefix appends the band number to the given path, e.g. ".../eq/" with band 3 gives
        // ".../eq/3".
        String prefix = str + bandNumber;
        // The default frequency position grows with the band: band 1 gives 0.15, band 3 gives 0.45
        // and band 6 about 0.9.
        Model<Float> freqParam = baseStrip.channelSet.adapterFactory.forFloat(prefix + "/f", (bandNumber * 0.15f), baseStrip.clock.freqScale);
        setFreq(freqParam);
        dispatcher.dispatch(freqParam, stripIndex);
        // Gain starts at mid position 0.5, and Q starts at 0.3.
        Model<Float> gainParam = baseStrip.channelSet.adapterFactory.forFloat(prefix + "/g", 0.5f, baseStrip.clock.eqGain);
        setGain(gainParam);
        dispatcher.dispatch(gainParam, stripIndex);
        Model<Float> qParam = baseStrip.channelSet.adapterFactory.forFloat(prefix + "/q", 0.3f, baseStrip.clock.qValue);
        setQ(qParam);
        dispatcher.dispatch(qParam, stripIndex);
        // The type starts at choice index 2.
        Model<Integer> typeParam = baseStrip.channelSet.adapterFactory.forIntConverter(prefix + "/type", 2, this::createTypeScale);
        setType(typeParam);
        dispatcher.dispatch(typeParam, stripIndex);
        if (stripIndex == 1) {
            dispatcher.addHandler(new ParamHelper(prefix, this));
        }
    }

    protected TextChoice[] bandTypes() {
        // Six base type choices; EqShelfBand appends more after these.
        return new TextChoice[]{FilterFactory.createFilter(2, 5), FilterFactory.createFilter(5, 4), FilterFactory.createFilter(1, 3), FilterFactory.createFilter(0, 2), FilterFactory.createFilter(4, 1), FilterFactory.createFilter(3, 0)};
    }

    private BaseScale createTypeScale() {
        return new ChoiceScale("Type", bandTypes());
    }

    @Override
    public void itemParsed(int item, String str) {
        ChartScales chartScales = this.mixer.meters;
        switch (item) {
            case 1:
                // The type text is mapped to a choice index by FilterTypes.indexOfFilter.
                getType().setValue(Integer.valueOf(FilterTypes.indexOfFilter(str)), null);
                return;
            case 2:
                // Frequency text goes through NumberParser.parseFrequency, then through the mixer
                // meters' freqScale to a position.
                float parseFrequency = NumberParser.parseFrequency(str);
                getFreq().setValue(Float.valueOf(chartScales.freqScale.valueToPosition(parseFrequency)), null);
                return;
            case 3:
                float parseFloat = Float.parseFloat(str);
                getGain().setValue(Float.valueOf(chartScales.eqGain.valueToPosition(parseFloat)), null);
                return;
            case 4:
                float parseFloat2 = Float.parseFloat(str);
                BaseScale baseScale = chartScales.qValue;
                // Q is converted to a position and then back through fractionToValue on the same
                // scale before it is stored.
                getQ().setValue(Float.valueOf(baseScale.fractionToValue(baseScale.valueToPosition(parseFloat2))), null);
                return;
            default:
                return;
        }
    }
}
