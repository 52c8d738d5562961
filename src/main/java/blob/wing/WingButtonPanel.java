/*
 * Makes a toggle switch with two views. The on state is a panel with an LED base image and the
 * Wing button image, and the off state is a panel with only the Wing button image. Each bounds
 * change builds a new overlay for each panel, assigns both, and then runs the switch's own
 * handling.
 */
package blob.wing;

import blob.image.Widget;
import blob.abs.OverlayLayout;
import blob.connect.ConnectionPanel;
import blob.screen2.ScreenManager;
import blob.buttons.ToggleSwitch;
import blob.widget3.AssetRefs;

/**
 * Toggle switch with two views: LED base plus Wing button image, and the Wing button image alone.
 */
public final class WingButtonPanel extends ToggleSwitch {

    public final ConnectionPanel ledPanel;
    public final Widget ledBase;
    public final Widget wingLed;
    public final ConnectionPanel wingPanel;
    public final Widget wingBdxLed;
    /**
     * Used only for the LED base placement.
     */
    private final float rowY = 0.055f;

    public WingButtonPanel(ScreenManager screenManager) {
        super(screenManager);
        new AssetRefs(screenManager);

        // First view: LED base with the Wing button image
        ledPanel = new ConnectionPanel(screenManager);
        setOnState(ledPanel);
        ledBase = new Widget(screenManager);
        // This is the same base scale value that LedMeterStrip gives LED segments 1 to 12.
        ledBase.setBaseScale(-4.28676E37F);
        ledBase.setLookup("led_base");
        ledPanel.addChild(ledBase);
        wingLed = new Widget(screenManager);
        // Only the on-state copy of the button image gets a base scale; the off-state copy keeps
        // its default.
        wingLed.setBaseScale(-8.673864E37F);
        wingLed.setLookup("wing_bdx_btn");
        ledPanel.addChild(wingLed);

        // Second view: Wing button image alone
        wingPanel = new ConnectionPanel(screenManager);
        setOffState(wingPanel);
        wingBdxLed = new Widget(screenManager);
        wingBdxLed.setLookup("wing_bdx_btn");
        wingPanel.addChild(wingBdxLed);
    }

    @Override
    public final void onBoundsChanged() {
        OverlayLayout l = new OverlayLayout();
        l.addChild(ledBase,0.38f,rowY,0.22f,0.35f);
        // Both copies of the button image use the same four placement values, so the image stays
        // in one spot whichever state is shown.
        l.addChild(wingLed,0.25f,0.3f,0.45f,0.5f);
        l.build();
        ledPanel.content = l;

        OverlayLayout l2 = new OverlayLayout();
        l2.addChild(wingBdxLed,0.25f,0.3f,0.45f,0.5f);
        l2.build();
        wingPanel.content = l2;

        // Both panels get their new content before delegating, so the superclass handling runs
        // with the current arrangements.
        super.onBoundsChanged();
    }
}
