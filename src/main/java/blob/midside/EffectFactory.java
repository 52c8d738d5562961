/*
 * A list layout where each item view is a new InsertRack built with this layout's screen manager.
 */
package blob.midside;

import blob.fx2.EffectPanelBase.SingleEffect;
import blob.fx2.InsertRack;
import blob.mixer10.ListLayout;
import blob.screen2.ScreenManager;

public final class EffectFactory extends ListLayout {

    public EffectFactory(ScreenManager m) {
        super(m);
    }

    @Override
    public final SingleEffect createItemView() {
        return new InsertRack(screenMgr);
    }
}
