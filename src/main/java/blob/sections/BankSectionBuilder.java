/*
 * Builds a two-bank dynamics card for one bank index. Each bank gets an on switch, a mode, a mix
 * amount, ten integer slot values and a source filter, all bound to mixer paths. A boolean bankB
 * parameter chooses the active bank, and a SwitchedValue is built from the mode of bank A with
 * bank B's mode as its secondary under that switch. BankPresenter listens to that mode and on each
 * change rebuilds a LevelControl layout from the active bank, passing it to the track through the
 * given action. In the filter layout a LevelFollower couples two levels, and refresh releases it
 * before each rebuild.
 */
package blob.sections;

import blob.base2.BindingFactory;
import blob.binding3.FloatProperty;
import blob.od.ChoiceOption;
import blob.effect7.BaseEffect;
import blob.effect7.IntControl;
import blob.mixer34.DataModelNode;
import blob.mixer34.Key;
import blob.mixer34.ListModel;
import blob.mixer34.PathUtil;
import blob.nodes2.Node2;
import blob.dm7dynamics.CompressorEffect;
import blob.effects.FilterKeys;
import blob.timing3.BindingHelper;
import blob.rhythm.MathUtil;
import blob.mixer13.AbstractModule;
import blob.mixer13.ParamKeys;
import blob.mixer13.ParamKeys.ModuleParams;
import blob.mixer13.SourceChannel;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.modules2.ModuleController;
import blob.scale.BaseScale;
import blob.derived.SwitchedValue;
import blob.track.Track;
import blob.ek.ChartScales;
import blob.util.Action;
import blob.validation.Validator;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds controller for a channel effects module card.
 */
public final class BankSectionBuilder extends AbstractModule<IntControl, ModuleController> {

    private final int bankIndex;
    private final String bankName;
    private final Action.Action2<Track, BaseEffect> action;

    public BankSectionBuilder(ModuleController pipeline, int index, Action.Action2<Track, BaseEffect> action, String bankName) {
        super(pipeline);
        this.bankIndex = index;
        this.action = action;
        this.bankName = bankName;
    }

    public final BankPresenter build() {
        // Bank index 0 defaults to the third model name, and any other index to the first.
        String defaultMode = CompressorEffect.MODEL_NAMES[0];
        if (bankIndex == 0) {
            defaultMode = CompressorEffect.MODEL_NAMES[2];
        }
        final BankPresenter presenter = new BankPresenter(factory.output, io, action);
        final ListModel banks = new ListModel();
        // Exactly two banks, A for i = 0 and B for i = 1; createBankSwitch and loadState rely on
        // this child order.
        for (int i = 0; i <= 1; i++) {
            final DataModelNode bank = new DataModelNode();

            final Model<Boolean> enabled = boolParam(factory.pathBuilder.hpfFrequencyPath(bankIndex, i), false);
            bank.setParam(ParamKeys.on, enabled);

            // The mode is stored as a model name string and shown as a choice over MODEL_NAMES
            // with the scale named by bankName.
            final Model mode = stringParam(factory.pathBuilder.hpfSlopePath(bankIndex, i), defaultMode, new Validator[0]);
            bank.setParam(ParamKeys.mode, new ChoiceOption(mode, CompressorEffect.MODEL_NAMES, io.getScale(bankName)));

            final Model<Float> amount = floatParam(factory.pathBuilder.bankMixBalancePath(bankIndex, i), io.compMix);
            bank.setParam(ModuleParams.AMOUNT, amount);

            final ListModel slots = new ListModel();
            // Ten slots per bank, each defaulting to 0 and registered as a handler; layouts read
            // them by position, using entries 0 to 5 at most.
            for (int slot = 0; slot < 10; slot++) {
                final BindingFactory modelFactory = new BindingFactory(registry, factory.pathBuilder.geqBandGainPath(bankIndex, i, slot), Integer.valueOf(0));
                registry.addHandler(modelFactory);
                slots.setParam("", modelFactory);
            }
            // loadState looks up this key to find the slots.
            slots.getProperties().key = "v";
            bank.addChild(slots, false);

            final MixerSourceBuilder.SourceOptions filterControl = new MixerSourceBuilder(factory, bankIndex, i).create();
            // loadState reads this child back as the bank's SourceChannel.
            filterControl.getProperties().key = "filter";
            bank.addChild(filterControl, false);
            banks.addChild(bank, false);
        }
        final Node2 banksInfo = banks.getProperties();
        // loadState joins this key with the bank index to find the active bank, e.g. index 1 for
        // bank B.
        banksInfo.key = "banks";
        banksInfo.collapse();

        presenter.addChild(banks, false);

        // A single switch per bank index, not per bank; false selects bank A.
        final Model<Boolean> switchValue = boolParam(factory.pathBuilder.eqPath(bankIndex), false);
        final Node2 viewNode = presenter.setParam(BANK_B_KEY, switchValue);
        viewNode.name = "Bank B";
        viewNode.order = 0x1C;
        // The mode of bank A is the primary binding, and bank B's mode is the secondary chosen by
        // the switch.
        final Model<Integer> switchParam = createBankSwitch(banks, switchValue, ParamKeys.mode.name);
        presenter.configureIntSource(switchParam);
        // Every change of the switched mode rebuilds the layout through dataChanged.
        switchParam.addListener((DataListener) presenter);
        final Integer value = switchParam.getValue();

        // Initial build, so the track gets a layout before any change arrives.
        presenter.refresh();
        return presenter;
    }

    static final Key<Boolean> BANK_B_KEY = Key.ofBoolean("bankB");

    private static SwitchedValue createBankSwitch(ListModel banks, Model split, String paramKey) {
        final SwitchedValue switchedValue = new SwitchedValue<>(((DataModelNode) banks.getChildren().get(0)).getBinding(paramKey));
        switchedValue.setSecondary(split, ((DataModelNode) banks.getChildren().get(1)).getBinding(paramKey));
        return switchedValue;
    }

    /**
     * Holds the bank tree as children and rebuilds the track's layout whenever the mode source
     * notifies it.
     */
    static final class BankPresenter extends DataModelNode implements DataListener, IntControl {

        /**
         * Set by configureIntSource; refresh reads it, so configureIntSource must run before the
         * first refresh.
         */
        private Model<Integer> modeValue;
        /**
         * Non-null only while the filter layout is active.
         */
        private LevelFollower smoother;
        private final Track model;
        private final ChartScales resources;
        private final Action.Action2<Track, BaseEffect> onChange;

        private BankPresenter(Track model, ChartScales resources, Action.Action2<Track, BaseEffect> onChange) {
            this.model = model;
            this.resources = resources;
            this.onChange = onChange;
        }

        @Override
        public final void configureIntSource(Model<Integer> modeValue) {
            IntControl.super.configureIntSource(modeValue);
            this.modeValue = modeValue;
        }

        @Override
        public final Model<Integer> getIntSource() {
            return modeValue;
        }

        public final void refresh() {
            // Releases the old follower first so its listeners stop changing the previous layout's
            // models.
            if (smoother != null) {
                smoother.release();
                smoother = null;
            }
            final int mode = BindingHelper.readInt(modeValue);
            final BankSlots controls = loadState();
            LevelControl layer = null;
            // Modes 0 and 1 use gate scales, 2 and 3 compressor scales, 6 a threshold only, 7 the
            // c2 scales, 8 the filter with link and 9 four parameters. Modes 4, 5 and any other
            // value leave layer null, which is still passed on.
            switch (mode) {
                case 0:
                case 1:
                    layer = buildOscLayout(controls);
                    break;
                case 2:
                case 3:
                    layer = buildMixLayout(controls);
                    break;
                case 6:
                    layer = buildPanLayout(controls);
                    break;
                case 7:
                    layer = buildBasicLayout(controls);
                    break;
                case 8:
                    layer = buildFilterLayout(controls);
                    break;
                case 9:
                    layer = buildDelayLayout(controls);
                    break;
            }
            onChange.exec(model, layer);
        }

        private LevelControl buildBasicLayout(BankSlots controls) {
            LevelControl layout = createLayout(controls, 2);
            layout.state = new FloatProperty();
            // Slot positions map to parameters: 0 threshold, 1 attack, 2 release, 3 ratio, 4 knee,
            // 5 gain.
            layout.setThreshold(controls.getEntry(0).floatBinding(resources.compThreshold));
            layout.setAttack(controls.getEntry(1).floatBinding(resources.getScale("c2a")));
            layout.setRelease(controls.getEntry(2).floatBinding(resources.getScale("c2r")));
            layout.setRatio(controls.getEntry(3).floatBinding(resources.getScale("c2ra")));
            layout.setKnee(controls.getEntry(4).floatBinding(resources.compKnee));
            layout.setGain(controls.getEntry(5).floatBinding(resources.compGain));
            return layout;
        }

        private LevelControl buildDelayLayout(BankSlots controls) {
            LevelControl layout = createLayout(controls, 2);
            layout.state = new FloatProperty();
            layout.setThreshold(controls.getEntry(0).floatBinding(resources.getScale("dbt")));
            layout.setRatio(controls.getEntry(1).floatBinding(resources.getScale("dbra")));
            layout.setRelease(controls.getEntry(2).floatBinding(resources.getScale("dbr")));
            layout.setGain(controls.getEntry(3).floatBinding(resources.getScale("dbg")));
            return layout;
        }

        private LevelControl buildFilterLayout(BankSlots controls) {
            LevelControl layout = createLayout(controls, 2);
            layout.state = new FloatProperty();
            layout.setThreshold(controls.getEntry(0).floatBinding(resources.getScale("fi")));
            layout.setGain(controls.getEntry(1).floatBinding(resources.getScale("fo")));
            layout.setRatio(controls.getEntry(2).floatBinding(resources.getScale("fr")));
            layout.setAttack(controls.getEntry(3).floatBinding(resources.getScale("fta")));
            layout.setRelease(controls.getEntry(4).floatBinding(resources.getScale("ftr")));
            // In this layout slot 5 becomes a Link toggle instead of a level.
            final Model<Boolean> link = controls.getEntry(5).toggleBinding("Link", 1);
            layout.setParam(FilterKeys.LINK, link);
            // The gain is the follower's source, the threshold is the value it adjusts and the
            // link enables it.
            smoother = new LevelFollower(layout.getGain(), layout.getThreshold(), link);
            return layout;
        }

        private LevelControl buildPanLayout(BankSlots controls) {
            // The second argument is the layout index kept by LevelControl: 4 here, 0 for the
            // gate-scale layout and 2 for the others.
            LevelControl layout = createLayout(controls, 4);
            layout.setThreshold(controls.getEntry(0).floatBinding(resources.gateThreshold));
            return layout;
        }

        private LevelControl buildOscLayout(BankSlots controls) {
            LevelControl layout = createLayout(controls, 0);
            layout.setThreshold(controls.getEntry(0).floatBinding(resources.gateThreshold));
            layout.setAttack(controls.getEntry(1).floatBinding(resources.gateAttack));
            layout.setLevel(controls.getEntry(2).floatBinding(resources.gateRange));
            layout.setHold(controls.getEntry(3).floatBinding(resources.gateHold));
            layout.setRelease(controls.getEntry(4).floatBinding(resources.gateRelease));
            return layout;
        }

        private LevelControl buildMixLayout(BankSlots controls) {
            LevelControl layout = createLayout(controls, 2);
            layout.state = new FloatProperty();
            layout.setThreshold(controls.getEntry(0).floatBinding(resources.compThreshold));
            layout.setAttack(controls.getEntry(1).floatBinding(resources.compAttack));
            layout.setRelease(controls.getEntry(2).floatBinding(resources.compRelease));
            layout.setRatio(controls.getEntry(3).floatBinding(resources.compRatio));
            layout.setKnee(controls.getEntry(4).floatBinding(resources.compKnee));
            layout.setGain(controls.getEntry(5).floatBinding(resources.compGain));
            return layout;
        }

        /**
         * Parts every layout gets: the bank's mix amount, on switch and filter source as
         * sidechain.
         */
        private static LevelControl createLayout(BankSlots controls, int type) {
            final LevelControl layout = new LevelControl(new FloatProperty(), type);
            layout.state = new FloatProperty();
            layout.setMix(controls.amount);
            layout.setOn(controls.enabled);
            layout.setSidechain(controls.curve);
            return layout;
        }

        private BankSlots loadState() {
            // Reads the bankB switch directly: true picks child 1, false child 0.
            final Model<Boolean> selector = getBinding(BANK_B_KEY);
            final int index = selector.getValue() ? 1 : 0;
            final DataModelNode node = (DataModelNode) findChild(PathUtil.join("banks", Integer.valueOf(index)));
            final BankSlots controls = new BankSlots(node.getBinding(ParamKeys.on), node.getBinding(ModuleParams.AMOUNT), (SourceChannel) node.getChild("filter"));
            // Entries keep slot order, so getEntry(i) returns slot i.
            for (blob.mixer34.Node2 slot : node.getNode("v").getChildren()) {
                controls.entries.add((BindingFactory) slot.getDefaultBinding());
            }
            return controls;
        }

        @Override
        public final void dataChanged(Object t, Object value) {
            refresh();
        }

    }

    /**
     * Keeps the sum of two linked level parameters constant while the link is on.
     */
    static final class LevelFollower implements DataListener {

        private final Model<Float> sourceValue;
        private final Model<Float> gainValue;
        private final Model<Boolean> enabledValue;
        private final DataListener<Boolean> enabledListener;
        private final DataListener<Float> gainListener;

        /**
         * Last stored sum of the adjusted value and the source; step writes back what keeps this
         * sum.
         */
        private float smoothed;

        private LevelFollower(Model<Float> sourceValue, Model<Float> gainValue, Model<Boolean> enabledValue) {
            this.sourceValue = sourceValue;
            this.gainValue = gainValue;
            this.enabledValue = enabledValue;
            // Each notification on the link registers this follower on the source, whatever the
            // link value; the direct call here makes it listen from the start.
            this.enabledListener = (enabled, value) -> sourceValue.addListener(this);
            enabledValue.addListener(enabledListener);
            enabledListener.dataChanged(enabledValue.getValue(), null);
            // Example: a new adjusted value of 3 with source -10 stores -7.
            gainListener = (gain, data) -> smoothed = gain + sourceValue.getValue().floatValue();
            gainValue.addListener(gainListener);
        }

        public final void release() {
            // Removes all three listeners; refresh calls this before building a new layout.
            sourceValue.removeListener(this);
            gainValue.removeListener(gainListener);
            enabledValue.removeListener(enabledListener);
        }

        private void step(Float sourceLevel) {
            // Does nothing while the link is off.
            if (!enabledValue.getValue().booleanValue()) {
                return;
            }
            final float value = smoothed;
            // Example: a stored sum of -7 and a new source level of -5 give -2, which is kept in
            // the scale's range by clamping its fraction to 0..1.
            final float diff = value - sourceLevel;
            final BaseScale scale = gainValue.getInfo();
            float fraction = MathUtil.clamp01(scale.valueToFraction(diff));
            // The write passes null as extra, and it also fires gainListener, which stores the new
            // sum.
            gainValue.setValue(Float.valueOf(scale.fractionToValue(fraction)), null);
            smoothed = value;
        }

        @Override
        public final void dataChanged(Object t, Object value) {
            // t is the new source level.
            step((Float) t);
        }

    }

    /**
     * Bindings of the active bank, gathered by loadState for the layout builders.
     */
    static final class BankSlots {

        final List<BindingFactory> entries = new ArrayList<>();
        final Model<Boolean> enabled;
        final Model<Float> amount;
        final SourceChannel curve;

        BankSlots(Model<Boolean> enabled, Model<Float> amount, SourceChannel curve) {
            this.enabled = enabled;
            this.amount = amount;
            this.curve = curve;
        }

        public final BindingFactory getEntry(int index) {
            // Throws IndexOutOfBoundsException when index is not below the number of slots read.
            return entries.get(index);
        }

    }

}
