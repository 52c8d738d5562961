/*
 * A list layout that builds a new InsertRack as the view for each item, using the shared screen
 * manager.
 */
package blob.processor;

import blob.fx2.EffectPanelBase;
import blob.fx2.InsertRack;
import blob.mixer10.ListLayout;
import blob.screen2.ScreenManager;

public final class ProcessorNode extends ListLayout {

    public ProcessorNode(ScreenManager screenManager) {
        super(screenManager);
    }

    @Override
    public final EffectPanelBase.SingleEffect createItemView() {
        return new InsertRack(screenMgr);
    }
}
