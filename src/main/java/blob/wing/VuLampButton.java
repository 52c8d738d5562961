/*
 * Makes a toggle switch that uses one image widget as its on-state view; no off-state view is
 * assigned here.
 */
package blob.wing;

import blob.image.Widget;
import blob.screen2.ScreenManager;
import blob.buttons.ToggleSwitch;
import blob.widget3.AssetRefs;

/**
 * Toggle switch showing the ah_vu_btn_on image.
 */
public final class VuLampButton extends ToggleSwitch {

    public final Widget ledButton;

    public VuLampButton(ScreenManager screenManager) {
        super(screenManager);
        new AssetRefs(screenManager);

        ledButton = new Widget(screenManager);
        ledButton.setLookup("ah_vu_btn_on");
        // VuMeterPanel creates three of these switches and places them in a row.
        setOnState(ledButton);
    }
}
