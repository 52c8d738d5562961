/*
 * Shows a title and a value label inside a ConnectionPanel that serves as the switch's on-state
 * view; the title text comes from the constructor's name argument.
 */
package blob.wing;

import blob.buttons.ToggleSwitch;
import blob.abs.OverlayLayout;
import blob.levelwidgets.RangeWidget;
import blob.connect.ConnectionPanel;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

public final class DisplayPanel extends ToggleSwitch {
    public final ConnectionPanel panel;
    public final RangeWidget titleLabel;
    public final RangeWidget valueLabel;

    public DisplayPanel(ScreenManager screen, String name) {
        super(screen);
        new AssetRefs(screen);

        panel = new ConnectionPanel(screen);
        setOnState(panel);

        titleLabel = new RangeWidget(screen);
        titleLabel.setRangeText(name, "0,0,0");
        panel.addChild(titleLabel);

        valueLabel = new RangeWidget(screen);
        valueLabel.setRangeText("0,0,0,30", "0,0,0");
        panel.addChild(valueLabel);
    }

    @Override
    public final void onBoundsChanged() {
        OverlayLayout layout = new OverlayLayout();
        layout.addChild(titleLabel,0.05f,0.18f,0.15f,0.652f);
        layout.addChild(valueLabel,0.12f,0.16f,0.85f,0.69f);
        layout.build();
        // The panel's content is replaced with this call's new layout before super.onBoundsChanged
        // runs, so the base handling sees the current layout.
        panel.content = layout;

        super.onBoundsChanged();
    }
}
