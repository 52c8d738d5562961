/*
 * List layout whose item views are InsertRack instances, with a new one built on each
 * createItemView call using this section's screen manager.
 */
package blob.session;

import blob.fx2.InsertRack;
import blob.fx2.EffectPanelBase;
import blob.mixer10.ListLayout;
import blob.screen2.ScreenManager;

public final class EditorSection extends ListLayout {
    public EditorSection(ScreenManager screenManager) {
        super(screenManager);
    }

    @Override
    public final EffectPanelBase.SingleEffect createItemView() {
        return new InsertRack(screenMgr);
    }
}
