/*
 * A panel that switches between two views of a multiband dynamics module: a per-band compressor
 * node and an EQ band panel. An integer mode model, starting at 0, is shared by two toggles and,
 * through this class's dataChanged, decides which view is visible. layoutItems binds both views
 * and a bypass section to the module, then reapplies the current mode. In this file DynamicsModule
 * means blob.dynamics2.DynamicsModule, because the single-type import shadows the same-named class
 * in this package.
 */
package blob.fxpanel;

import blob.element.LayoutItem;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.PairLayout;
import blob.buttons.ToggleButton;
import blob.adapter2.DataAdapter;
import blob.aec.BarSlider;
import blob.selectors.SignalBase;
import blob.anim.Button;
import blob.base2.IntMatchBinding;
import blob.channels2.SingleSelectPicker;
import blob.chart.Selector;
import blob.mixer37.MixerBase;
import blob.dynamics.ui.MultibandPanel;
import blob.dynamics2.DynamicsModule;
import blob.equalizer4.BandState;
import blob.fx4.ParamSlot;
import blob.mixer10.ContentLayout;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.rack2.Module;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.ui.tabs.Spacer;
import blob.widget2.Label;
import blob.widget3.ActorPanel;

public final class MultibandDynamicsModule extends ContentLayout implements DataListener {
    private final MultibandDynamicsNode node = new MultibandDynamicsNode(screenMgr);
    private final MultibandPanel panel = new MultibandPanel(screenMgr);
    /**
     * 0 shows the band node and any other value shows the EQ panel; see applyMode.
     */
    private final Model<Integer> mode = DataAdapter.of(0);
    private final ToggleButton multiToggle = new ToggleButton(screenMgr, "MultiBD4");
    private final ToggleButton eqToggle = new ToggleButton(screenMgr, "DynEQ4");
    private final MultibandBypassModule bypass = new MultibandBypassModule(screenMgr);

    public MultibandDynamicsModule(ScreenManager screenManager) {
        super(screenManager);
        node.onActivated();
        panel.onActivated();
        onActivated();
        // Both toggles bind to the same mode model, with the values 0 and 1 given in swapped
        // order.
        multiToggle.bindState(new IntMatchBinding(mode, 0, 1));
        eqToggle.bindState(new IntMatchBinding(mode, 1, 0));
        // The module listens to its own mode, so any change of mode switches the visible view.
        mode.addListener(this);
        addChild(bypass);
        addChild(node);
        addChild(panel);
        addChild(multiToggle);
        addChild(eqToggle);
    }

    @Override
    public final void prepare() {
        // prepare and release send the same code with an empty array, one through onNoteOn and the
        // other through onNoteOff.
        listener.onNoteOn(4096, new int[0]);
    }

    @Override
    public final void release() {
        listener.onNoteOff(4096, new int[0]);
    }

    @Override
    public final void layoutItems(Module<?> module, ParamSlot slot, int port, MixerBase<?> mixer) {
        node.bindContent(module, slot, port, mixer);
        // module must be a blob.dynamics2.DynamicsModule or the cast throws ClassCastException;
        // its eqBands feed the EQ panel.
        DynamicsModule m = (DynamicsModule) module;
        bypass.applyModule(m);
        panel.bindContent(m.eqBands, slot, port, this.mixer);
        // Reapplies the current mode so visibility matches after a new module is bound.
        applyMode(mode.getValue());
    }

    @Override
    public final LayoutItem createContent() {
        final DockLayout dock = new DockLayout(Metrics.SPACING);
        final LinearLayout header = new ColumnLayout(0, Metrics.SPACING);
        header.addChild(multiToggle);
        header.addChild(eqToggle);
        header.addChild(new Spacer(screenMgr));
        header.addChild(bypass);
        dock.setLeft(header.build());
        // panel and node share the center, and applyMode keeps only one of them visible.
        dock.center = new PairLayout(panel, node).build();
        return dock.build();
    }

    private void applyMode(Integer index) {
        // The Integer is unboxed here, so a null mode value would throw NullPointerException.
        if (index == 0) {
            panel.setVisible(false);
            node.setVisible(true);
        } else {
            panel.setVisible(true);
            node.setVisible(false);
        }
    }

    @Override
    public final void dataChanged(Object oldValue, Object newValue) {
        final Integer oldVal = (Integer) oldValue;
        // DataListener passes the new value first (the parameter names are the wrong way round).
        applyMode(oldVal);
    }


    /**
     * Band editor for the module's band group: shared slope, time-mode and soft-knee controls,
     * plus ratio, attack and release bars for the selected band. Attack and release are hidden
     * while the group reports active.
     */
    static final class MultibandDynamicsNode extends Selector {
        private final BarSlider ratioBar = new BarSlider(screenMgr);
        private final BarSlider attackBar = new BarSlider(screenMgr);
        private final BarSlider releaseBar = new BarSlider(screenMgr);
        private final ToggleButton softKnee = new ToggleButton(screenMgr, "Soft Knee");
        private final SignalBase timeMode = new SignalBase(screenMgr);
        private final SignalBase slope = new SignalBase(screenMgr);
        private final BandGroupListener listener = new BandGroupListener();
        private DynamicsModule.BandGroup bandGroup;

        public MultibandDynamicsNode(ScreenManager screenManager) {
            super(screenManager);
            addChild(softKnee);
            addChild(slope);
            addChild(timeMode);
            addChild(ratioBar);
            addChild(attackBar);
            addChild(releaseBar);
        }

        @Override
        public final void layoutItems(Module module, ParamSlot slot, int port, MixerBase mixer) {
            // Before switching groups, the listener is removed from the previous group's timeMode,
            // so only the current group notifies this node.
            if (bandGroup != null) {
                bandGroup.timeMode.removeListener(listener);
            }
            bandGroup = ((DynamicsModule) module).bandGroup;
            slope.setSource(bandGroup.slope);
            timeMode.setSource(bandGroup.timeMode);
            // The "Soft Knee" toggle is bound to the group's autoGain model.
            softKnee.bindState(bandGroup.autoGain);
            options.setBands(bandGroup.bands, bandGroup.slope, mixer);
            super.setItems(bandGroup.bands);
            // The listener is added after the controls are bound, and updateBands then sets attack
            // and release visibility for the new group.
            bandGroup.timeMode.addListener(listener);
            updateBands();
        }

        @Override
        public final void dispose() {
            super.dispose();
            if (bandGroup != null) {
                bandGroup.timeMode.removeListener(listener);
            }
        }

        /**
         * Binds the selected band: each bar is disposed and then given the band's model, in that
         * order, and visibility is recomputed.
         */
        private void applyBand(DynamicsModule.BandSection b) {
            super.bindItem(b);
            ratioBar.dispose();
            ratioBar.setModel(b.ratioParam);
            attackBar.dispose();
            attackBar.setModel(b.attackParam);
            releaseBar.dispose();
            releaseBar.setModel(b.releaseParam);
            updateBands();
        }

        @Override
        public final void bindItem(BandState b) {
            // Items come from the group's bands as BandSection; any other BandState type throws
            // ClassCastException.
            applyBand((DynamicsModule.BandSection) b);
        }

        final void updateBands() {
            // Requires bandGroup set by layoutItems, otherwise this throws NullPointerException.
            // onBoundsChanged follows so that layoutEnd rebuilds the row without the hidden bars.
            final boolean synced = bandGroup.isActive();
            attackBar.setVisible(!synced);
            releaseBar.setVisible(!synced);
            onBoundsChanged();
        }

        @Override
        public final void layoutStart(HorizontalLayout layout) {
            // Group-wide controls come first in the row.
            layout.addChild(slope);
            layout.addChild(timeMode);
            layout.addChild(softKnee);
        }

        @Override
        public final void layoutEnd(HorizontalLayout layout) {
            layout.addChild(onToggle);
            layout.addChild(ordinalField);
            layout.addChild(ratioBar);
            layout.addChild(valueField);
            // Hidden bars are left out of the row entirely rather than just not drawn.
            if (attackBar.isVisible())
                layout.addChild(attackBar);
            if (releaseBar.isVisible())
                layout.addChild(releaseBar);
        }


        final class BandGroupListener implements DataListener {
            @Override
            public final void dataChanged(Object oldValue, Object newValue) {
                final Integer oldVal = (Integer) oldValue;
                updateBands();
            }
        }
    }

    /**
     * Global section: a bypass toggle, a level slider and a signal-source picker, bound to
     * module-level settings rather than to one band.
     */
    static final class MultibandBypassModule extends ActorPanel {
        private final BarSlider level = new BarSlider(screenMgr);
        private final ToggleButton bypassToggle = new ToggleButton(screenMgr, "Bypass");
        private final Label label = new Label(screenMgr, "Global");
        private final SingleSelectPicker sourcePicker = new SingleSelectPicker(screenMgr, "Signal source");
        private final Button button = new Button(screenMgr);

        public MultibandBypassModule(ScreenManager screenManager) {
            super(screenManager);
            addChild(button);
            addChild(label);
            addChild(level);
            addChild(bypassToggle);
            addChild(sourcePicker);
        }

        public final void applyModule(DynamicsModule module) {
            // The toggle follows module.enabled, the slider follows module.level, and the picker
            // gets the filter's current source and its options.
            bypassToggle.bindState(module.enabled);
            level.setModel(module.level);
            sourcePicker.setup(module.filter.getSource(), module.filter.getSourceOptions());
        }

        @Override
        public final LayoutItem createScene() {
            // The controls stack in a column, wrapped between the label and the button.
            final LinearLayout l = new ColumnLayout(0, Metrics.SPACING);
            l.addChild(bypassToggle);
            l.addChild(level);
            l.addChild(sourcePicker);
            return new HeaderFooterLayout(label, button, l.build()).build();
        }
    }
}
