/*
 * Adds nothing to EffectPanelBase.SingleEffect beyond passing the screen manager to its
 * constructor.
 */
package blob.output;

import blob.fx2.EffectPanelBase;
import blob.screen2.ScreenManager;

public class SingleEffectPanel extends EffectPanelBase.SingleEffect {
    public SingleEffectPanel(ScreenManager screenManager) {
        super(screenManager);
    }
}
