/*
 * List layout whose item views are InsertRack panels; createItemView builds a new one on every
 * call.
 */
package blob.pages3;

import blob.fx2.EffectPanelBase;
import blob.fx2.InsertRack;
import blob.mixer10.ListLayout;
import blob.screen2.ScreenManager;

public final class SettingsPageFactory extends ListLayout {

    public SettingsPageFactory(ScreenManager context) {
        super(context);
    }

    @Override
    public final EffectPanelBase.SingleEffect createItemView() {
        return new InsertRack(screenMgr);
    }

}
