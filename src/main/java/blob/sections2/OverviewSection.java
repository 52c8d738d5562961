/*
 * List layout that creates a new InsertRack, built with the shared screen manager, for each item
 * view it asks for.
 */
package blob.sections2;

import blob.fx2.InsertRack;
import blob.fx2.EffectPanelBase;
import blob.mixer10.ListLayout;
import blob.screen2.ScreenManager;

public final
class OverviewSection extends ListLayout {

    public
    OverviewSection ( final ScreenManager refs ) {
        super( refs );
    }

    @Override
    public final EffectPanelBase.SingleEffect createItemView () {
        return new InsertRack( screenMgr );
    }

}
