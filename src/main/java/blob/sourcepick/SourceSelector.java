package blob.sourcepick;

import blob.adapter.DelegatingModel;
import blob.ek.ConverterProvider;
import blob.model3.Model;
import blob.od.ChoiceOption;
import blob.scale.BaseScale;

/**
 * The key source of a track's gate as one source number, numbered as the track panels' source
 * list numbers it: 0 and 1 are the track's own pre- and post-EQ taps, 20 + n is input n and 100 + n
 * is mix n. The console keeps it as a key-source choice (self pre EQ, self post EQ, other post EQ,
 * mix out) plus the number of the other channel or mix.
 */
public final class SourceSelector extends DelegatingModel {

    /** Index of each key-source choice, in the order of the choice names. */
    private static final int SELF_PRE_EQ = 0, SELF_POST_EQ = 1, OTHER_POST_EQ = 2, MIX_OUT = 3;
    /** First source number of the inputs and of the mixes in the source list. */
    private static final int FIRST_INPUT = 20, FIRST_MIX = 100;

    private final Model<Integer> channel;
    private final ConverterProvider converterProvider;

    public SourceSelector(ChoiceOption base, Model<Integer> channel, ConverterProvider converterProvider) {
        super(base);
        this.channel = channel;
        this.converterProvider = converterProvider;
    }

    @Override
    public final BaseScale getInfo() {
        return converterProvider.getConverter();
    }

    @Override
    public final void attachSource() {
        // The channel number is part of the value, so it is followed while the choice is.
        super.attachSource();
        channel.addListener(this);
    }

    @Override
    public final void detachSource() {
        super.detachSource();
        channel.removeListener(this);
    }

    /**
     * Writes the key-source choice first, then the channel number; the self taps leave the channel
     * number as it is.
     */
    @Override
    public final void setValue(Object value, Object extra) {
        int number = ((Integer) value).intValue();
        source.setValue(toSource(value), extra);
        if (number >= FIRST_INPUT) {
            channel.setValue(number - (number >= FIRST_MIX ? FIRST_MIX : FIRST_INPUT), extra);
        }
    }

    @Override
    public final void commitValue(Object value, Object extra) {
        int number = ((Integer) value).intValue();
        source.commitValue(toSource(value), extra);
        if (number >= FIRST_INPUT) {
            channel.commitValue(number - (number >= FIRST_MIX ? FIRST_MIX : FIRST_INPUT), extra);
        }
    }

    /**
     * The key-source choice of a source number: 1 is the post-EQ tap, and the other numbers below
     * 20 are the pre-EQ tap.
     */
    @Override
    public final Object toSource(Object value) {
        int number = ((Integer) value).intValue();
        if (number >= FIRST_MIX) {
            return MIX_OUT;
        }
        if (number >= FIRST_INPUT) {
            return OTHER_POST_EQ;
        }
        return number == 1 ? SELF_POST_EQ : SELF_PRE_EQ;
    }

    /** The source number of the stored choice and channel number. */
    @Override
    public final Object fromSource(Object choice) {
        int index = ((Integer) choice).intValue();
        Integer number = channel.getValue();
        switch (index) {
            case SELF_POST_EQ:
                return 1;
            case OTHER_POST_EQ:
                return FIRST_INPUT + (number == null ? 0 : number.intValue());
            case MIX_OUT:
                return FIRST_MIX + (number == null ? 0 : number.intValue());
            default:
                return 0;
        }
    }
}
