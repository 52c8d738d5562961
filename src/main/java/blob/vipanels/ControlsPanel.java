/*
 * List layout whose rows extend the single-effect row from EffectPanelBase with a text toggle.
 * configure binds that toggle to the enabled parameter of the effect bank at the slot's index.
 * buildContent docks the toggle to the left of the type label.
 */
package blob.vipanels;

import blob.abs.BaseLayout;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.LinearLayout;
import blob.buttons.ToggleButton;
import blob.fx2.EffectPanelBase;
import blob.fx4.ParamSlot;
import blob.mixer10.ListLayout;
import blob.screen2.ScreenManager;
import blob.multifx.MultiFxEngine;
import blob.ui.ClickListener;
import blob.ui.Metrics;

public final class ControlsPanel extends ListLayout {

    public ControlsPanel(ScreenManager screenManager) {

        super(screenManager);
    }

    @Override
    public final EffectPanelBase.SingleEffect createItemView() {

        return new ControlsRow(screenMgr);
    }

    static final class ControlsRow extends EffectPanelBase.SingleEffect {

        private final ToggleButton rowValue = new ToggleButton.TextToggle(screenMgr);

        public ControlsRow(ScreenManager screenManager) {

            super(screenManager);
            addChild(rowValue);
        }

        @Override
        public final void configure(ParamSlot paramSlot, ClickListener listener) {

            super.configure(paramSlot, listener);

            // Assumes the bank at paramSlot.index exists and is a MultiFxEngine; an index outside
            // the banks array throws ArrayIndexOutOfBoundsException, and any other type throws
            // ClassCastException.
            MultiFxEngine module = (MultiFxEngine) track.effects.banks[paramSlot.index];
            rowValue.bindState(module.enabledParam);
        }

        @Override
        public final BaseLayout buildContent() {

            DockLayout dock = new DockLayout(Metrics.DEFAULT);
            LinearLayout column = new ColumnLayout(0, Metrics.DEFAULT);
            column.addChild(rowValue);

            dock.setLeft(column.build());
            dock.center = typeLabel;

            return dock.build();
        }
    }
}
