/*
 * Builds the equalizer stage of a track and lets the user switch between several equalizer models
 * that all draw on one shared set of band controls. The constructor registers an on/off model, a
 * mix model and 28 band controls with the effect's router. When converters are supplied, it also
 * creates a model selector whose picker callbacks build and install the matching LevelsEffect on
 * the track. createProcessor maps a model index to the concrete effect, and the static factories
 * build the "Model" choice scales offered for each product variant. The constructor ends by
 * calling applyTo(null) on whichever effect the track then holds.
 */
package blob.equalizer2;

import blob.adapter2.AdapterFactory;
import blob.equalizer4.Band;
import blob.equalizer4.BandNode;
import blob.equalizer4.CurveFunction;
import blob.equalizer4.Scales;
import blob.binding3.FloatProperty;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.dynamics5.EqBandBuilder;
import blob.dynamics5.ProcessorBase;
import blob.dynamics5.ToolSelector;
import blob.effect7.LevelsEffect;
import blob.effectbuild.EffectInstance;
import blob.ek.ConverterProvider;
import blob.mixer34.DataModelNode;
import blob.mixer34.ParamNode;
import blob.model3.Model;
import blob.od.ChoiceOption;
import blob.od.ItemPicker;
import blob.od.OptionFactory;
import blob.om.ChannelConfig;
import blob.paths.EventRouter;
import blob.eqcurve.FilterResponse;
import blob.scale.BaseScale;
import blob.sessions.MixerSession;
import blob.track.Track;
import blob.validation.Validator;

import java.util.ArrayList;
import java.util.List;

/**
 * Equalizer effect module. Models:
 * PEQ, Soul Analogue, Even 88, Even 84, Fortissimo 110,
 * Pulsar, Mach EQ4, PIA 560 GEQ.
 */
public final class EqModule extends ProcessorBase {
    /**
     * Stored under base + ".eq.mix" with a default of 100. frequencyControl() hands it out, so
     * FourBandEq built with useMachEq false uses this same model as its mix.
     */
    public final Model<Float> mix;
    /** The shared band controls (as bandControls()), which the EQ models read by offset. */
    public final OptionFactory[] bandControls;
    /**
     * Eight codes, in the same order as the createProcessor cases 0 to 7; the string model below
     * defaults to the first one, "STD".
     */
    private static final String[] modelNames = new String[]{
        "STD", "SOUL", "E88", "E84", "F110", "PULSAR", "MACH4", "PIA"
    };
    /**
     * Only model 0 (EqualizerBypassFilter) receives this builder.
     */
    private final EqBandBuilder engine;

    /**
     * The steps run in this order: enable and mix models, shared band controls, model selector (or
     * a fixed model), optional tilt band, then a final applyTo. The selector and the processors
     * need the band controls to exist already.
     */
    public EqModule(final EffectInstance effect, final Track track,
                    final EqBandBuilder engine, final ConverterProvider converters) {
        super((ChannelConfig) effect.clock, track);
        this.engine = engine;

        final String base = effect.controller.getPrefix();
        final EventRouter router = effect.lookup;
        final MixerSession session = effect.channelSet;
        final AdapterFactory factory = session.adapterFactory;

        // Defaults to off. Every model created here is also added to the router as a handler,
        // which is how it joins the effect's parameter lookup.
        final Model<Boolean> on = factory.forBoolean(base + ".eq.on", false);
        setEnabled(on);
        router.addHandler(on);
        mix = factory.forFloat(base + ".eq.mix", 100.0f, context.mixParam);
        router.addHandler(mix);

        // Each control is named by EqBandBuilder.bandName(base, i) and starts at 0. All models
        // share these slots, so switching models reinterprets the same stored values instead of
        // creating new ones.
        OptionFactory[] rawParams = new OptionFactory[28];
        for (int i = 0; i < rawParams.length; i++) {
            String paramName = EqBandBuilder.bandName(base, i);
            OptionFactory p = new OptionFactory(router, paramName, 0.0f);
            router.addHandler(p);
            rawParams[i] = p;
        }
        setRawParams(rawParams);
        bandControls = rawParams;

        // With no converters there is no selector, and model 0 is installed directly.
        if (converters != null) {
            // The selected model is stored as a string code from modelNames, starting at "STD",
            // with no validators.
            final Model<String> modelIdx = factory.forString(base + ".eq.mdl", "STD", new Validator[0]);
            router.addHandler(modelIdx);
            ChoiceOption choice = new ChoiceOption(modelIdx, modelNames, converters);
            // findNode builds a fresh processor for an index, onNodeChosen calls applyTo(null) on
            // it, and onNodeApplied installs it on the track with setEq.
            modelSelector = new ItemPicker<>(choice, rawParams, effect.channelSet.isReady(),
                    session.session.getEventBus(), new ItemPicker.PickerCallbacks() {
                private LevelsEffect createEffect(final int idx) {
                    return createProcessor(idx);
                }

                private void applyEffect(final LevelsEffect effect) {
                    track.setEq(effect);
                }

                @Override
                public void onNodeChosen(final ParamNode model) {
                    ((LevelsEffect) model).applyTo(null);
                }

                @Override
                public void onNodeApplied(final ParamNode param) {
                    applyEffect((LevelsEffect) param);
                }

                // Each call builds a new instance, so no processor is reused between selections.
                @Override
                public DataModelNode findNode(final int index) {
                    return createEffect(index);
                }
            });
            configureIntSource(modelSelector);
            // The cast assumes the choice reports an Integer index. The initial processor is
            // installed directly here instead of going through the picker callbacks.
            int initialSelection = (Integer) choice.getValue();
            track.setEq(createProcessor(initialSelection));
        } else {
            track.setEq(createProcessor(0));
        }

        // When channel 19 exists, raw slot 26 drives a single tilt band, which becomes the only
        // band on the outputs.
        if (effect.hasChannel(19)) {
            ToolSelector eqBands = new ToolSelector(null);
            eqBands.params = new OptionFactory[]{rawParams[26]};
            ToolSelector.TiltTool tiltBand = new ToolSelector.TiltTool(eqBands, 0);
            effect.outputs.bands.setBands(new Band[]{tiltBand});
        }

        // Runs on the effect just installed, either the initial selection or model 0.
        track.eq.applyTo(null);
    }

    /**
     * Six entries, PEQ to Pulsar, each with index 0 to 5 in both value positions.
     */
    public static BaseScale createDefaultModel() {
        List<TextChoice> items = getParallelGroup();
        return new ChoiceScale("Model", items.toArray(new TextChoice[items.size()]));
    }

    /**
     * Adds index 6, which createProcessor maps to HarmonicExciter.
     */
    public static BaseScale createMachEq4Model() {
        List<TextChoice> items = getParallelGroup();
        items.add(new TextChoice("Mach EQ4", 6, 6));
        return new ChoiceScale("Model", items.toArray(new TextChoice[items.size()]));
    }

    /**
     * Adds index 7, which createProcessor maps to GraphicEqualizer.
     */
    public static BaseScale createPia560Model() {
        List<TextChoice> items = getParallelGroup();
        items.add(new TextChoice("PIA 560 GEQ", 7, 7));
        return new ChoiceScale("Model", items.toArray(new TextChoice[items.size()]));
    }

    /**
     * Returns a new mutable list on every call, so each factory can append its own extra entry
     * without affecting the others. The capacity of 8 fits the longest variant.
     */
    private static List<TextChoice> getParallelGroup() {
        List<TextChoice> items = new ArrayList<>(8);
        items.add(new TextChoice("PEQ", 0, 0));
        items.add(new TextChoice("Soul Analogue", 1, 1));
        items.add(new TextChoice("Even 88", 2, 2));
        items.add(new TextChoice("Even 84", 3, 3));
        items.add(new TextChoice("Fortissimo 110", 4, 4));
        items.add(new TextChoice("Pulsar", 5, 5));
        return items;
    }

    /**
     * Any index outside 0 to 7, such as -1 or 8, falls through to EmptyProcessor instead of
     * failing.
     */
    private LevelsEffect createProcessor(final int modelIdx) {
        switch (modelIdx) {
            case 0:
                return new EqualizerBypassFilter(this, engine);
            case 1:
                // Passing false makes FourBandEq take its mix from frequencyControl(), which is
                // this.mix, and read its controls from slot 0.
                return new FourBandEq(this, false, context, 0);
            case 2:
                return new FourBandEqualizer(this, 0);
            case 3:
                return new ThreeBandEqualizer(this, false, context);
            case 4:
                return new ParametricEqualizer(this);
            case 5:
                // Offset 0 means this model uses shared slots 0 to 15.
                return new FiveBandEq(this, 0);
            case 6:
                return new HarmonicExciter(this, false, true, 0);
            case 7:
                return new GraphicEqualizer(this);
            default:
                return new EmptyProcessor(this);
        }
    }

    @Override
    public Model<Float> frequencyControl() {
        return mix;
    }

    @Override
    public Model<Float> qControl() {
        return null;
    }

    @Override
    public FloatProperty getEventBus() {
        return null;
    }

    /**
     * Model 0 reports 1 channel and every other model reports 4; for example, Pulsar (index 5)
     * gives 4.
     */
    @Override
    public int getChannelCount() {
        return modelSelector.getValue().intValue() == 0 ? 1 : 4;
    }

    @Override
    public boolean isChannelEnabled(final int index) {
        // Only index 1 counts as enabled.
        return index == 1;
    }

    @Override
    public void selectChannel(final int index) {
        // Selecting index 1 switches the selector to model 0; any other index is ignored.
        if (index == 1) {
            modelSelector.setValue(0, this);
        }
    }

    /**
     * Effect without parameters, used for unknown model indexes.
     */
    static final class EmptyProcessor extends LevelsEffect {
        /**
         * Shares the module's bypass control, so its enabled state follows the module's. Every
         * override returns an empty or neutral result.
         */
        private EmptyProcessor(final EqModule module) {
            setEnabled(module.bypassControl());
        }

        @Override
        public BandNode[] getChannels() {
            // Returns a new empty array on each call.
            return new BandNode[0];
        }

        @Override
        public void applyTo(final Object model) {
        }

        @Override
        public void updateBand(final Band b, final int ch, final Object value) {
        }

        @Override
        public CurveFunction getCurve() {
            return null;
        }

        @Override
        public boolean processBand(final FilterResponse resp, final float[] mags, final Band b, final int ch, final boolean reset) {
            return false;
        }

        @Override
        public float responseFor(final Scales s, final Band b, final int ch) {
            return 0f;
        }

        @Override
        public float attenuationFor(final Scales s, final Band b, final int ch) {
            return 0f;
        }

        @Override
        public List<Model<Float>> getLevels() {
            // Returns a new mutable empty list on each call.
            return new ArrayList<>();
        }
    }
}
