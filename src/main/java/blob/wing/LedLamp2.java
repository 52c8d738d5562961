/*
 * ToggleButton that passes led_base as both lookups; the class itself sets only offColor, fixed at
 * 0, and onColor, taken from the caller.
 */
package blob.wing;

import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;
import blob.widgets.ToggleButton;

public final class LedLamp2 extends ToggleButton {

    public LedLamp2(ScreenManager screen, float onColor) {
        super(screen, "led_base", "led_base");
        new AssetRefs(screen);
        offColor = 0;
        this.onColor = onColor;
    }
}
