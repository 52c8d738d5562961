/*
 * Builds a TapRoutingStrip whose filter chain is an Equalizer with one band, together with a
 * tap-point selector and a source selector, all keyed under the base path plus suffix. multiBus,
 * set before build, chooses both the tap names with their scale and the track groups that can act
 * as sources. The source names are "SELF" followed by every track of each target group.
 * TapRoutingStrip.getSourceOptions lists the same order from the same targets, and the strip
 * itself is passed to the source ChoiceOption in the place where other builders pass a scale.
 */
package blob.dynamics5;

import blob.mixer14.Block;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.equalizer4.Band;
import blob.equalizer4.BandNode;
import blob.equalizer4.Equalizer;
import blob.equalizer4.FilterFactory;
import blob.effectbuild.EffectInstance;
import blob.mixer13.AbstractModule;
import blob.model3.Model;
import blob.naming.ChannelNames;
import blob.od.ChoiceOption;
import blob.scale.BaseScale;
import blob.common.Pair;
import blob.validation.Validator;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a {@link TapRoutingStrip}: a single filter band, the tap selector
 * and the source selector. With {@link #multiBus} the bus tap points and
 * bus channel groups are used, otherwise the channel ones.
 */
public final class TapStripBuilder extends AbstractModule<TapRoutingStrip, EffectInstance> {

    /**
     * Appended directly to the base path, so it has to carry its own leading separator if one is
     * wanted.
     */
    private final String suffix;
    public boolean multiBus;

    public TapStripBuilder(final EffectInstance host, final String suffix) {
        super(host);
        this.suffix = suffix;
    }

    public final TapRoutingStrip build() {
        final TapRoutingStrip result = new TapRoutingStrip(io.curve, factory.output, context);
        final String pname = factory.controller.basePath() + suffix;
        final Equalizer proc = new Equalizer();
        final BandNode band = new BandNode(0, result);
        final Model<String> typePrimary = stringParam(pname + ".type", "OFF", new Validator[0]);
        // The type defaults to "OFF", and the five names match by position the five filters of the
        // "Filter" scale.
        final ChoiceOption typeAdapter = new ChoiceOption(typePrimary,
                new String[] { "OFF", "HP12", "LP12", "BP", "NOTCH" },
                () -> new ChoiceScale("Filter",
                        new TextChoice[] {
                                FilterFactory.createFilter(16, 0),
                                FilterFactory.createFilter(8, 1),
                                FilterFactory.createFilter(12, 2),
                                FilterFactory.createFilter(15, 3),
                                FilterFactory.createFilter(0, 4),
                        }));
        band.setType(typeAdapter);
        band.setFreq(floatParam(pname + ".f", io.freqScale));
        band.setQ(floatParam(pname + ".q", io.qValue));
        proc.setBands(new Band[] { band });
        result.setFilterChain(proc);
        final Pair<String[], BaseScale> options = tapOptions();
        // The default is the first tap name, "BUS" with multiBus set and "IN" without it.
        final Model<String> tapPrimary = stringParam(pname + ".tap", options.first[0], new Validator[0]);
        final Block[] targets = tapChannels();
        // targets has to be set before the source selector exists, because getSourceOptions
        // iterates it.
        result.targets = targets;
        final ChoiceOption tapAdapter = new ChoiceOption(tapPrimary, options.first, options.second);
        result.setTap(tapAdapter);
        final Model<String> srcPrimary = stringParam(pname + ".src", "SELF", new Validator[0]);
        // The names are built from the same targets as the strip's options, so index i means the
        // same track in both.
        final ChoiceOption srcAdapter = new ChoiceOption(srcPrimary, sourceOptionNames(targets), result);
        result.setSource(srcAdapter);
        return result;
    }

    /**
     * multiBus gives four groups (mix, main, matrix, aux); otherwise only the input group is used.
     */
    private Block[] tapChannels() {
        final Block[] targets;
        if (multiBus) {
            targets = new Block[] {
                    context.model.mixType, context.model.mainType, context.model.matrixType,
                    context.model.auxType,
            };
        } else {
            targets = new Block[] {
                    context.model.inputType };
        }
        return targets;
    }

    private Pair<String[], BaseScale> tapOptions() {
        final Pair<String[], BaseScale> def;
        if (multiBus) {
            // The tap names must match the choices of the named scale by position; the default
            // set in build() is the first of these names.
            def = new Pair<String[], BaseScale>(new String[] { "BUS", "DYN", "PFL", "AFL", "EQ", "INS2" }, io.getScale("scMixTap"));
        } else {
            // Eight tap names matched by position to the choices of the scale named "scChTap".
            def = new Pair<String[], BaseScale>(new String[] { "IN", "FILT", "3", "4", "5", "PFL", "AFL", "POST" }, io.getScale("scChTap"));
        }
        return def;
    }

    private static String[] sourceOptionNames(final Block[] targets) {
        final List<String> options = new ArrayList<String>();
        options.add("SELF");
        for (final Block p : targets) {
            // Each group adds one name per index up to p.length, so the total is 1 + the sum of
            // the group lengths; two groups of 8 give 17 names.
            for (int i = 0; i < p.length; i++) {
                options.add(ChannelNames.nameOf(p, i));
            }
        }
        return options.toArray(new String[0]);
    }

}
