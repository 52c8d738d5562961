/*
 * Makes a toggle switch whose on-state view is a connection panel holding a single range widget.
 * Each bounds change arranges that widget inside the panel and then runs the switch's own
 * handling.
 */
package blob.wing;

import blob.abs.OverlayLayout;
import blob.connect.ConnectionPanel;
import blob.levelwidgets.RangeWidget;
import blob.screen2.ScreenManager;
import blob.buttons.ToggleSwitch;
import blob.widget3.AssetRefs;

/**
 * Toggle switch holding a panel with a single range widget.
 */
public final class SwitchPanel extends ToggleSwitch {

    public final ConnectionPanel panelFrame;
    public final RangeWidget     panelLabel;

    public SwitchPanel(ScreenManager screenManager) {
        super(screenManager);
        new AssetRefs(screenManager);

        panelFrame = new ConnectionPanel(screenManager);
        setOnState(panelFrame);
        panelLabel = new RangeWidget(screenManager);
        panelLabel.setRangeText("10,10,10,140","0,0,0");
        panelFrame.addChild(panelLabel);
    }

    @Override
    public final void onBoundsChanged() {
        // The overlay is rebuilt on every call and assigned as content before delegating, so the
        // superclass handling runs with the current arrangement in place.
        OverlayLayout l = new OverlayLayout();
        l.addChild(panelLabel,0.1f,0,0.85f,1);
        l.build();
        panelFrame.content = l;

        super.onBoundsChanged();
    }
}
