/*
 * Shows a single-effect panel with an apply control docked to its left. On configure, the effect
 * rack in the configured slot is handed to the control. The control wraps the rack's type and
 * amount parameters in cached bindings, so edits stay local until the Apply button pushes both
 * bindings to their sources. A type change rebuilds the mode row's routes. The Apply button is
 * visible only while either binding differs from its source.
 */
package blob.grouping;

import blob.base2.CachedValueBinding;
import blob.buttons.ActionButton;
import blob.selectors.ChoiceBase;
import blob.selectors.SignalPicker;
import blob.fxrouting.FxRoutingModule;
import blob.abs.BaseLayout;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.LinearLayout;
import blob.element.LayoutItem;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.output.SingleEffectPanel;
import blob.fx4.ParamSlot;
import blob.rack4.EffectRack;
import blob.fxoptions.RoutingOptions;
import blob.routing17.Item;
import blob.routing17.Routable;
import blob.routing17.TrackList;
import blob.screen2.ScreenManager;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.widget3.ActorPanel;

public final class ApplyPanel extends SingleEffectPanel {
    /**
     * Field initializers run after the superclass constructor returns, so this reads screenMgr as
     * that constructor left it.
     */
    private final ApplyControl applyControl = new ApplyControl(this.screenMgr);

    public ApplyPanel(ScreenManager screen) {
        super(screen);
        addChild(this.applyControl);
    }

    @Override
    public final void configure(ParamSlot slot, ClickListener listener) {
        super.configure(slot, listener);
        int index = slot.index;
        // Both casts assume the bank at the slot's index is an EffectRack and the track an
        // FxRoutingModule; either one throws ClassCastException otherwise.
        EffectRack slotEffect = (EffectRack) this.track.effects.banks[index];

        this.applyControl.bindRack((FxRoutingModule) this.track, slotEffect, index);
    }

    @Override
    public final BaseLayout buildContent() {
        // The apply control takes the left edge and the inherited content fills the center.
        DockLayout build = new DockLayout(Metrics.gap);

        build.setLeft(this.applyControl);
        build.center = super.buildContent();

        return build.build();
    }

    /**
     * Acts as a click listener for its Apply button, a data listener for the type binding, and the
     * Routable that the mode row queries for its selected index.
     */
    static final class ApplyControl extends ActorPanel implements ClickListener, DataListener, Routable {
        private final ChoiceBase applyHost = new ChoiceBase(this.screenMgr);
        private final SignalPicker modeRow = new SignalPicker(this.screenMgr);
        private final ActionButton applyButton = new ActionButton(this.screenMgr, "Apply", 0);
        private RoutingOptions sourceProvider;
        private EffectRack busNode;
        private int slot;
        /**
         * Caches the rack's typeParam; its listener is this control, so every change runs
         * onModeChanged.
         */
        private CachedValueBinding<Integer> gainValue;
        /**
         * Caches the rack's amountParam; its listener is changeListener, which only re-checks the
         * Apply button.
         */
        private CachedValueBinding<Integer> presetValue;
        private MixerBase<?> processingInput;
        private final ApplyStateListener changeListener = new ApplyStateListener();

        public ApplyControl(ScreenManager screen) {
            super(screen);

            this.applyButton.clickListener = this;
            // Stays hidden until updateApplyState finds a binding out of sync.
            this.applyButton.setVisible(false);

            addChild(this.applyHost);
            addChild(this.modeRow);
            addChild(this.applyButton);
        }

        public final void bindRack(FxRoutingModule module, EffectRack node, int slotIndex) {
            this.processingInput = module;
            this.busNode = node;
            this.slot = slotIndex;
            this.sourceProvider = new RoutingOptions(module);
            this.gainValue = new CachedValueBinding<>(node.typeParam);
            this.gainValue.addListener(this);
            this.presetValue = new CachedValueBinding<>(node.amountParam);
            this.presetValue.addListener(this.changeListener);
            this.applyHost.bindSource(this.gainValue, this.sourceProvider.sourceNames());
            // A null tag never matches applyHost, so binding keeps the cached amount and only
            // refreshes the Apply state.
            onModeChanged(this.gainValue.getValue(), null);
        }

        @Override
        public final void dispose() {
            super.dispose();

            // busNode is set only by bindRack, so an unbound control has null bindings and nothing
            // to detach.
            if (this.busNode == null) {
                return;
            }

            this.gainValue.removeListener(this);
            this.presetValue.removeListener(this.changeListener);
        }

        @Override
        public final LayoutItem createScene() {
            LinearLayout build = new ColumnLayout(2, Metrics.gap);
            build.crossSizeMode = 1;
            build.addChild(this.applyHost);
            build.addChild(this.modeRow);
            build.addChild(this.applyButton);

            return build.build();
        }

        private void onModeChanged(Integer value, Object tag) {
            // The mode row is disposed on every type change, before it is hidden or rebound to the
            // new routes.
            this.modeRow.dispose();

            // Unboxes value, so a null type throws NullPointerException; type 0 means no routes
            // are shown.
            if (value == 0) {
                this.modeRow.setVisible(false);
                this.changeListener.updateApplyState();
                return;
            }

            TrackList<Item> routing = this.sourceProvider.routes(value, this.slot);
            // Only a change made through the host choice picks a new amount: the index of the
            // first child of the first route. This needs at least one route that has a child, or
            // get(0) throws.
            if (tag == this.applyHost) {
                this.presetValue.setValue(routing.get(0).children.get(0).index, this);
            } else {
                this.changeListener.updateApplyState();
            }

            this.modeRow.bindQuery(this, routing, this.processingInput);
        }

        /**
         * Handed to the mode row through bindQuery, so the row reads and writes the cached amount.
         */
        @Override
        public final Model<Integer> getPrimaryIndex() {
            return this.presetValue;
        }

        @Override
        public final Model<Integer> getSecondaryIndex() {
            return null;
        }

        @Override
        public final String getRouteName() {
            return "";
        }

        @Override
        public final void onClick(int index) {
            // Pushes the type first, then the amount, both tagged with this control.
            this.gainValue.pushToSource(this);
            this.presetValue.pushToSource(this);
        }

        @Override
        public final void dataChanged(Object value, Object tag) {
            Integer data = (Integer) value;
            onModeChanged(data, tag);
        }

        final class ApplyStateListener implements DataListener {
            private ApplyStateListener() {
            }

            public final void updateApplyState() {
                // True when either cached value differs from its source.
                boolean isOutside = ApplyControl.this.gainValue.isOutOfSync() ||  ApplyControl.this.presetValue.isOutOfSync();

                // Rebuilds the scene and reports new bounds only when visibility actually flips,
                // not on every change.
                if (ApplyControl.this.applyButton.isVisible() != isOutside) {
                    ApplyControl.this.applyButton.setVisible(isOutside);
                    ApplyControl.this.scene = ApplyControl.this.createScene();
                    ApplyControl.this.onBoundsChanged();
                }
            }

            @Override
            public final void dataChanged(Object value, Object tag) {
                // The value is ignored; any amount change just re-evaluates the Apply button.
                Integer data = (Integer) value;
                updateApplyState();
            }
        }
    }
}
