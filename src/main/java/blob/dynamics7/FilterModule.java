/*
 * Models a channel's sidechain source together with a one-band filter. getSourceOptions lists the
 * channels that can be selected, processBand draws the band's response, and itemParsed writes
 * parsed filter items into the band. Both processBand and itemParsed read the first band of the
 * filter chain, which FilterBuilder.build installs, so they need build to have run first.
 */
package blob.dynamics7;

import blob.adapter2.DataAdapter;
import blob.choice.Holder;
import blob.mixer37.MixerBase;
import blob.dynamics8.NumberParser;
import blob.equalizer4.Band;
import blob.equalizer4.BandNode;
import blob.equalizer4.CurveFunction;
import blob.ek.ChartScales;
import blob.ek.LabelScale;
import blob.mixer13.SourceChannel;
import blob.controls3.MixerControl;
import blob.model3.Model;
import blob.itemparse.ItemListener;
import blob.handlers.ParamHelper;
import blob.util.ObjectArrayWriter;
import blob.eqcurve.FilterResponse;

public class FilterModule extends SourceChannel implements ItemListener {
    protected final MixerBase<?> context;
    /**
     * Index into context.channels that supplies source option 0.
     */
    protected final int channelIndex;

    public FilterModule(CurveFunction curve, int channelIndex, MixerBase<?> context) {
        super(curve);
        this.context = context;
        this.channelIndex = channelIndex;
    }

    @Override
    public Model<Integer> getTap() {
        return null;
    }

    @Override
    public Holder<MixerControl>[] getSourceOptions() {
        // Holds 65 entries: option 0 is this module's own channel and options 1 to 64 are channels
        // 0 to 63, so context.channels needs at least 64 entries. With channelIndex 5, for
        // example, options 0 and 6 both hold channel 5.
        final ObjectArrayWriter<Holder<MixerControl>> values = new ObjectArrayWriter<Holder<MixerControl>>((Class) Holder.class, 65);
        int index = 0;
        values.add(Holder.of(this.context.channels[channelIndex], index++));
        for (int group = 0; group < 64; group++) {
            values.add(Holder.of(this.context.channels[group], index++));
        }
        return values.values;
    }

    @Override
    public final boolean processBand(FilterResponse processor, float[] frequencyData, Band filter, int group, boolean preciseUpdate) {
        final Band maxFilter = getFilterChain().getBands()[0];
        // The type is resolved through its scale's choice list to a choiceValue, not taken as the
        // raw position.
        final int type = maxFilter.getType().getInfo().getChoice(maxFilter.getType().getValue()).choiceValue;
        // ids from 100 upward are drawn as a type 6 band whose q is id - 100
        if (type >= 100) {
            float order = type - 100;

            // For example, id 104 builds a temporary node with type 6 and q 4 at the stored band's
            // frequency and passes that node on in place of the given filter; ids below 100 pass
            // the given band through unchanged.
            final BandNode f = new BandNode(0, this);
            f.setFreq(maxFilter.getFreq());
            f.setType(DataAdapter.ofNumber(6, new LabelScale("")));
            f.setQ(DataAdapter.ofNumber(order, new LabelScale("")));
            filter = f;
        }
        return super.processBand(processor, frequencyData, filter, group, preciseUpdate);
    }

    @Override
    public final int getOrder(Band filter, int group) {
        // Every band reports order 6, whatever its type or group.
        return 6;
    }

    @Override
    public void itemParsed(int key, String value) {
        final ChartScales scales = this.context.meters;
        final Band band = getFilterChain().getBands()[0];

        switch (key) {
            case 0x01:
                getEnabled().setValue(ParamHelper.parseBoolean(value), null);

                break;

            case 0x02:
                final int index;

                // Maps the text to a type position: "1.0" to "10.0" give 4 to 8, LC6, LC12, HC6
                // and HC12 give 0 to 3, and unknown text falls back to 0.
                switch (value) {
                    case "10.0":
                        index = 8;
                        break;
                    case "5.0":
                        index = 7;
                        break;
                    case "3.0":
                        index = 6;
                        break;
                    case "2.0":
                        index = 5;
                        break;
                    case "1.0":
                        index = 4;
                        break;
                    case "LC12":
                        index = 1;
                        break;
                    case "HC12":
                        index = 3;
                        break;
                    case "LC6":
                        index = 0;
                        break;
                    case "HC6":
                        index = 2;
                        break;
                    default:
                        index = -1;
                }

                band.getType().setValue(index == -1? 0 : index, null);

                break;

            case 0x03:
                // NumberParser turns the frequency text into a number, and freqScale then converts
                // it to a model position.
                band.getFreq().setValue(scales.freqScale
                    .valueToPosition(NumberParser.parseFrequency(value)), null);
        }
    }
}
