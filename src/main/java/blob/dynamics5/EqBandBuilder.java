package blob.dynamics5;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.ek.ConverterProvider;
import blob.equalizer2.EqModule;
import blob.equalizer2.EqualizerBypassFilter;
import blob.equalizer4.BandNode;
import blob.equalizer4.FilterFactory;
import blob.model3.Model;
import blob.od.OptionFactory;
import blob.om.ChannelConfig;
import blob.scale.BaseScale;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the bands of an EQ: a leading band, a number of peaking bands and
 * a trailing band. Each band control is bound to the next raw parameter of
 * the attached processor.
 */
public class EqBandBuilder {
    private final int bandCount;
    private final List<BandNode> rows = new ArrayList<>();
    private ProcessorBase source;
    /**
     * Counts the rows added so far; each new BandNode takes it as its index, so bands are numbered
     * 0, 1, 2 in build order.
     */
    int rowCount;
    private blob.effect7.LevelsEffect target;
    /**
     * Position of the next raw parameter to bind; every bindControl or bindOption call uses one
     * slot and advances it.
     */
    private int controlIndex = 0;
    private ChannelConfig bus;

    /**
     * bands is the number of peaking bands only; build() adds one leading and one trailing band
     * around them.
     */
    public EqBandBuilder(final int bands) {
        bandCount = bands;
    }

    /**
     * Attach the processor whose parameters the bands are bound to.
     *
     * @param source the owning EQ processor
     * @param effects the effect the bands are created for
     */
    public final void attach(final EqModule source,
            final EqualizerBypassFilter effects) {
        this.source = source;
        target = effects;
        bus = source.context;
    }

    /** Compose the unique parameter key for a band control. */
    public static String bandName(final String prefix, final int index) {
        return prefix + ".eq." + (index + 1);
    }

    /** Builds the leading, peaking and trailing bands anew. */
    public final BandNode[] build() {
        // Resetting all three counters lets build() be called again and rebind from the first raw
        // parameter.
        controlIndex = 0;
        rows.clear();
        rowCount = 0;
        // The order leading, peaking, trailing fixes which raw parameters each band gets. A
        // leading band uses four slots (gain, freq, Q, type) and a peaking band three; with 6
        // peaking bands the slots run 0-3, 4-21 and 22-25.
        addLeadingBand();
        for (int i = 0; i < bandCount; i++) {
            addBand();
        }
        addTrailingBand();
        return rows.toArray(new BandNode[0]);
    }

    /** Adds the leading band. */
    private void addLeadingBand() {
        final BandNode row = createBand(true);
        addRow(row);
    }

    /** Adds the trailing band. */
    private void addTrailingBand() {
        final BandNode row = createBand(false);
        addRow(row);
    }

    /** A standard peaking band: gain, freq and Q bound to the bus. */
    private void addBand() {
        final BandNode row = new BandNode(rowCount, target);
        row.setGain(bindControl(bus.eqGain));
        row.setFreq(bindControl(bus.freqScale));
        row.setQ(bindControl(bus.qValue));
        addRow(row);
    }

    /**
     * end is true for the leading band, which gets the primary type scale, and false for the
     * trailing band, which gets the secondary one.
     */
    private BandNode createBand(final boolean end) {
        final BandNode row = new BandNode(rowCount, target);
        // Binding order gain, freq, Q, then type decides which raw parameter each control takes.
        row.setGain(bindControl(bus.eqGain));
        row.setFreq(bindControl(bus.freqScale));
        row.setQ(bindControl(bus.qValue));
        final String[] filters = bandTypes();
        if (end) {
            row.setType(bindOption(filters, this::primaryTypeDef));
        } else {
            row.setType(bindOption(filters, this::secondaryTypeDef));
        }
        return row;
    }

    private void addRow(final BandNode row) {
        rows.add(row);
        rowCount++;
    }

    private Model<Float> bindControl(final BaseScale scale) {
        // rawParams must hold at least as many entries as build() binds, or the array index goes
        // out of bounds.
        return source.rawParams[controlIndex++].floatBinding(scale);
    }

    private OptionFactory.SelectorOption bindOption(final String[] options,
            final ConverterProvider ref) {
        return source.rawParams[controlIndex++].createCustomSelector(options, ref);
    }

    /**
     * Subclasses override this together with both type scales, keeping names and choices the same
     * length.
     */
    String[] bandTypes() {
        return new String[] { "PEQ", "SHV" };
    }

    BaseScale primaryTypeDef() {
        return new ChoiceScale("Type",
                new TextChoice[] {
                FilterFactory.createFilter(0, 0),
                FilterFactory.createFilter(4, 1) });
    }

    BaseScale secondaryTypeDef() {
        return new ChoiceScale("Type",
                new TextChoice[] {
                FilterFactory.createFilter(0, 0),
                FilterFactory.createFilter(5, 1) });
    }

}
