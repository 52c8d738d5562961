/*
 * Defines a cell whose signal widget is tied to the control behind its "Main" action slot. After
 * initialization the runtime binds the widget to an integer property over that control. Commits
 * and update notifications then refresh the widget's items, or show a single "Unassigned" entry
 * when no control is bound.
 */
package blob.panel;

import blob.cell.Cell;
import blob.cell.CellView;
import blob.text3.TextTriple;
import blob.settings5.SettingsGroup;
import blob.settings5.SettingsList;
import blob.selectors.SignalBase;
import blob.adapter2.DataAdapter;
import blob.slots4.ActionSlot;
import blob.devson.JsonObject;
import blob.geom.Vector2;
import blob.screen2.ScreenManager;
import blob.factory6.BaseComponent;
import blob.util2.Promise;
import blob.property.IntegerProperty;
import blob.ui.Metrics;

/**
 * Source select node — contains a {@link SignalBase} widget bound to the
 * source connected to its "Main" action slot.
 */
public final class SourceSelectNode extends Cell {

    public SourceSelectNode(final TextTriple descriptor) {
        super(descriptor);
        this.label = "[label]";
        this.actions.add(new ActionSlot("main", "Main", 1, new int[]{4}, new int[]{2}, false));
    }

    @Override
    public final Vector2[] getSlotSizes() {
        // One slot, a single unit in each direction.
        return new Vector2[] {new Vector2(Metrics.unitWidth, Metrics.unitHeight)};
    }

    @Override
    public final SettingsGroup buildSettingsPanel(final JsonObject config) {
        final SettingsGroup panel = super.buildSettingsPanel(config);
        final SettingsList layout;
        this.addLayoutSection((layout = new SettingsList("Layout")), config, false);
        panel.add(layout);
        return panel;
    }

    @Override
    public final CellView createView(final ScreenManager scr, final boolean rt, final BaseComponent parent) {
        final SignalBase signal = new SignalBase(scr);
        return new SourceSelectRuntime(scr, this, signal);
    }

    /**
     * Runtime that binds the widget to the target on each refresh and shows
     * "Unassigned" when there is no target.
     */
    static final class SourceSelectRuntime extends CellView<SignalBase, Cell> {

        public SourceSelectRuntime(final ScreenManager screen, final SourceSelectNode node, final SignalBase view) {
            super(screen, node, view);
        }

        @Override
        public final Promise<Void> initialize() {
            return super.initialize().then(v -> {
                if (control == null) return;
                // No binding is made when there is no control. The widget keeps its initial state
                // until a label refresh shows "Unassigned".
                var cs = new IntegerProperty(control);
                view.bindSource(cs);
            });
        }

        @Override
        public final void updateOnCommit(boolean success) {
            // Labels are refreshed only after a successful commit, but refresh runs either way.
            if (success) {
                refreshLabels();
            }
            refresh();
        }

        @Override
        public final void notifyValue(Object source, int index, boolean update) {
            // Notifications without the update flag are ignored.
            if (update) {
                refreshLabels();
            }
        }

        @Override
        public final boolean isDisplayable() {
            if (!super.isDisplayable()) return false;

            if (control == null) return true;

            // When a control is bound, the cell shows only if sofEnabled is set and its mapping
            // has a non-null choice list.
            if (this.control.sofEnabled) {
                var scale = this.control.getMapping();
                if (scale == null || scale.getChoices() == null) return false;
            } else {
                return false;
            }

            return true;
        }

        private void refreshLabels() {
            if (control == null) {
                showUnassigned();
                return;
            }
            // With a control bound, only refreshItems runs; no new binding is made here.
            view.refreshItems();
        }

        private void showUnassigned() {
            // The old binding is disposed before the widget is bound to a fixed value of 0 with
            // the single label "Unassigned".
            view.dispose();
            view.bindSource(DataAdapter.of(Integer.valueOf(0)), new String[]{"Unassigned"});
        }
    }
}
