/*
 * Builds and runs the gate for one strip. The constructor creates on, attack, hold, release,
 * threshold, range and mode models under <strip path>/gate and dispatches each one with the
 * strip's stereo value. It also adds a key-source filter under the same prefix and, on stereo 1,
 * registers a ParamHelper. Two delegating views sit over the raw mode model: RatioMapper offers
 * the modes minus the second as a ratio choice, and ModelMapper reduces them to a two-way choice.
 * The IntControl methods drive ModelMapper, and itemParsed writes parsed items into the models.
 */
package blob.dynamics7;

import blob.adapter.DelegatingModel;
import blob.base2.FloatIntConverter2;
import blob.channel6.BaseStrip;
import blob.choice.ChoiceScale;
import blob.choice.Holder;
import blob.choice.TextChoice;
import blob.mixer37.MixerBase;
import blob.dynamics8.DynamicsParams;
import blob.ek.ChartScales;
import blob.effect7.IntControl;
import blob.format.IndexMapper;
import blob.mixer13.ParamKeys;
import blob.model3.Model;
import blob.paths.Dispatcher;
import blob.itemparse.ItemListener;
import blob.handlers.ParamHelper;
import blob.scale.BaseScale;
import blob.scene3.Stored;

public class GateModule extends blob.mixer13.GateModule implements IntControl, ItemListener {
    private final MixerBase<?> source;
    /**
     * Raw mode choice; both mapper views read from it and write through it.
     */
    @Stored(key = "gate.mode")
    public Model<Integer> mode;
    /**
     * Two-way view of mode that reads 1 only while the raw mode is 1.
     */
    public final Model<Integer> mappedMode;
    /** The strip's chart scales, kept from the builder. */
    protected ChartScales scales;

    public GateModule(BaseStrip<?, ?> stripFactory) {
        this.source = stripFactory.channelSet;
        final Dispatcher dispatcher = stripFactory.lookup;
        final String basePath = stripFactory.stripParams.getPath();
        final int stereo = stripFactory.stereo;
        Model<Boolean> model;
        Model<Float> floatModel;

        final ParamHelper helper = new ParamHelper(basePath + "/gate", this);
        model = source.adapterFactory.forBoolean(basePath + "/gate/on", false);
        setGateOn(model);
        // getEnabled() is dispatched rather than the local model; the two are the same model only
        // if setGateOn stores it as the enabled model.
        dispatcher.dispatch(getEnabled(), stereo);

        floatModel = source.adapterFactory.forFloatDefault(basePath + "/gate/attack", stripFactory.clock.gateAttack);
        setGateAttack(floatModel);
        dispatcher.dispatch(floatModel, stereo);

        floatModel = source.adapterFactory.forFloatDefault(basePath + "/gate/hold", stripFactory.clock.gateHold);
        setGateHold(floatModel);
        dispatcher.dispatch(floatModel, stereo);

        floatModel = source.adapterFactory.forFloatDefault(basePath + "/gate/release", stripFactory.clock.gateRelease);
        setGateRelease(floatModel);
        dispatcher.dispatch(floatModel, stereo);

        floatModel = source.adapterFactory.forFloatDefault(basePath + "/gate/thr", stripFactory.clock.gateThreshold);
        setGateThreshold(floatModel);
        dispatcher.dispatch(floatModel, stereo);

        floatModel = source.adapterFactory.forFloatDefault(basePath + "/gate/range", stripFactory.clock.gateRange);
        setGateRange(floatModel);
        dispatcher.dispatch(floatModel, stereo);

        // Choices come from getModeCurve on the clock, so the clock must be a DynamicsParams or
        // this cast throws.
        this.mode = source.adapterFactory.choiceParam(basePath + "/gate/mode", 0, ((DynamicsParams) stripFactory.clock)::getModeCurve);
        setParam(ParamKeys.DynamicsParams.mode, mode);
        dispatcher.dispatch(mode, stereo);

        addFilter(basePath + "/gate", stripFactory);

        scales = stripFactory.clock;

        if (stereo == 1) {
            dispatcher.addHandler(helper);
        }

        // The mappers are created last because both wrap mode and read its choice list in their
        // constructors.
        final RatioMapper ratioMapper = new RatioMapper(mode);
        // The ratio view, wrapped in FloatIntConverter2, is stored both in gateSidechain and under
        // the ratio key.
        setParam(ParamKeys.DynamicsParams.ratio, this.gateSidechain = new FloatIntConverter2(ratioMapper));
        setParam(ParamKeys.ModelChoice, this.mappedMode = new ModelMapper(mode, ratioMapper)).activate();
    }

    protected void addFilter(String path, BaseStrip<?, ?> source) {
        final FilterBuilder builder = new FilterBuilder(source, path);
        builder.useKeySource = true;
        applyFilter(builder.build());
    }

    @Override
    public final Model<Integer> getParallelGroup() {
        // The parallel group is the raw mode model itself.
        return mode;
    }

    @Override
    public void itemParsed(int key, String value) {
        // Reads the context's current meters, not the scales field saved in the constructor.
        final ChartScales scales = this.source.meters;

        switch (key) {
            case 0x01:
                getEnabled().setValue(ParamHelper.parseBoolean(value), null);

                break;

            case 0x02:
                // Only the fourth character is checked: 'E' gives 3, '2' gives 0, '3' gives 1, '4'
                // gives 2 and 'K' gives 4. Any other character leaves mode unchanged, and a value
                // shorter than four characters throws.
                switch (value.charAt(3)) {
                    case 'E':
                        mode.setValue(3, null);

                        break;
                    case '2':
                        mode.setValue(0, null);

                        break;
                    case '3':
                        mode.setValue(1, null);

                        break;
                    case '4':
                        mode.setValue(2, null);

                        break;
                    case 'K':
                        mode.setValue(4, null);

                        break;
                }

                break;

            case 0x03:
                getDecay().setValue(scales.gateRange
                    .valueToPosition(Float.parseFloat(value)), null);

                break;

            case 0x04:
                getThreshold().setValue(scales.gateHold
                    .valueToPosition(Float.parseFloat(value)), null);

                break;

            case 0x05:
                getRatio().setValue(scales.gateRelease
                    .valueToPosition(Float.parseFloat(value)), null);

                break;

            case 0x06:
                getPan().setValue(scales.gateThreshold
                    .valueToPosition(Float.parseFloat(value)), null);

                break;

            case 0x07:
                getTone().setValue(scales.compRatio
                    .valueToPosition(Float.parseFloat(value)), null);

                break;

            case 0x08:
                // The key-source model exists because addFilter sets useKeySource before
                // FilterBuilder.build.
                getSidechainSource().getSource().setValue(Integer.parseInt(value), null);

                break;
        }
    }

    @Override
    public final int getChannelCount() {
        // Reports 4 channels only while the mapped mode is 1, and none otherwise.
        return mappedMode.getValue().intValue() == 1? 4 : 0;
    }

    @Override
    public final boolean isChannelEnabled(int index) {
        // Only indexes 0 and 4 count as enabled.
        return (index == 0) || (index == 4);
    }

    @Override
    public final void selectChannel(int index) {
        // Index 4 selects mapped mode 1 and any other index selects 0, with this module passed as
        // the origin.
        if (index == 4) {
            mappedMode.setValue(1, this);
        } else {
            mappedMode.setValue(0, this);
        }
    }

    @Override
    public final Model<Integer> getIntSource() {
        return mappedMode;
    }

    static final class RatioMapper extends DelegatingModel<Integer, Integer> {
        /**
         * Filled with the raw mode choices; toParamValue uses it to turn a shifted index into a
         * raw position.
         */
        private final IndexMapper cache = new IndexMapper();
        private final BaseScale ratio;

        public RatioMapper(Model<Integer> model) {
            super(model);
            cache.setChannels(source.getInfo().getChoices());

            final TextChoice[] modes = model.getInfo().getChoices();
            final TextChoice[] options;

            // With fewer than three modes only the first is offered. Otherwise, modes A, B, C, D
            // for example give ratio choices A, C, D at 0, 1, 2.
            if (modes.length < 3) {
                options = new TextChoice[1];
                options[0] = new TextChoice(modes[0].get(), 0, 0);
            } else {
                options = new TextChoice[modes.length - 1];
                options[0] = new TextChoice(modes[0].get(), 0, 0);

                // the second mode has no ratio entry of its own
                for (int i = 2; i < modes.length; i++) {
                    final int index = i - 1;
                    final Holder choice = modes[i];
                    options[index] = new TextChoice((String) choice.get(), index, index);
                }
            }

            this.ratio = new ChoiceScale("Ratio", options);
        }

        @Override
        public final String getLabel() {
            // Appends '#' and the ratio scale's unit to the delegate's label.
            return super.getLabel() + "#" + ratio.getUnit();
        }

        @Override
        public final BaseScale getInfo() {
            return ratio;
        }

        private Integer toParamValue(Integer value) {
            // While the raw mode equals the second choice's value, a write returns the current raw
            // value unchanged. Otherwise ratio 0 stays 0 and ratio n goes to n + 1, which skips
            // the dropped second mode, before passing through the cache and the source scale;
            // ratio 2, for example, targets raw index 3.
            if (this.source.getInfo().getChoices()[1].choiceValue == this.source.getValue().intValue()) {
                return this.source.getValue();
            }
            final BaseScale model = this.source.getInfo();
            return (int) model.fractionToValue(model.valueToPosition(cache.toLocalIndex(value == 0? 0 : value + 1)));
        }

        private Integer toModelValue(Integer value) {
            final BaseScale model = this.source.getInfo();
            // Raw positions 2, 3 and 4 read as ratios 1, 2 and 3; anything else, including the
            // second mode, reads as 0.
            switch ((int) model.fractionToRaw(model.valueToFraction(value))) {
                case 2:
                    return 1;
                case 3:
                    return 2;
                case 4:
                    return 3;
                default:
                    return 0;
            }
        }

        @Override
        protected final Integer fromSource(Integer value) {
            return toModelValue(value);
        }

        @Override
        public final Integer toSource(Integer value) {
            return toParamValue(value);
        }
    }

    static final class ModelMapper extends DelegatingModel<Integer, Integer> {
        /**
         * The RatioMapper, consulted when a choice is written.
         */
        private final Model<Integer> ratio;
        private final BaseScale model;
        /**
         * Two-way state that was last reported; -1 until the first notification.
         */
        private int lastState = -1;

        public ModelMapper(Model<Integer> model, RatioMapper ratio) {
            super(model);
            this.ratio = ratio;

            // Needs at least two raw choices; the first two become the Model options.
            final TextChoice[] channels = model.getInfo().getChoices();
            final TextChoice[] options = new TextChoice[2];

            for (int i = 0; i < options.length; i++) {
                options[i] = new TextChoice(channels[i].get(), i, i);
            }

            this.model = new ChoiceScale("Model", options);
        }

        @Override
        public final String getLabel() {
            return super.getLabel() + "#" + model.getUnit();
        }

        @Override
        public final BaseScale getInfo() {
            return model;
        }

        /**
         * Choosing 1 writes raw 1 directly, and choosing 0 with ratio 0 writes raw 0; choosing 0
         * with ratio 2, for example, writes raw 3.
         */
        private Integer toParamValue(Integer value) {
            final BaseScale model = this.source.getInfo();
            // Choosing 0 while a ratio above 0 is set writes raw ratio + 1.
            return (int) model.fractionToValue(model.valueToPosition((value != 1 && this.ratio.getValue() > 0) ? this.ratio.getValue() + 1 : value));
        }

        private Integer toModelValue(Integer value) {
            final BaseScale model = this.source.getInfo();
            // Raw 1 maps to 1 and every other raw value maps to 0.
            return (int) model.fractionToRaw(model.valueToFraction(value)) == 1 ? 1 : 0;
        }

        @Override
        protected final Integer fromSource(Integer value) {
            return toModelValue(value);
        }

        @Override
        public final Integer toSource(Integer value) {
            return toParamValue(value);
        }

        @Override
        public final void dataChanged(Integer value, Object origin) {
            final Integer newValue = value;
            int newState = toModelValue(this.source.getValue());
            // Forwards only when the two-way state changes or the origin is null. For example, a
            // raw change from 2 to 3 stays at state 0 and is dropped unless its origin is null.
            if (lastState != newState || origin == null) {
                lastState = newState;
                super.dataChanged(newValue, origin);
            }
        }
    }
}
