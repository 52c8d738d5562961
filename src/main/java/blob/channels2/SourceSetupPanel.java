/*
 * Setup panel whose body is a single signal selector bound to the source parameter of a data model
 * node. A null node hides the panel. A non-null node rebinds the selector and shows the panel
 * again.
 */
package blob.channels2;

import blob.abs.BaseLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.selectors.SignalBase;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;

public final class SourceSetupPanel extends AbstractSetupPanel {
    private final SignalBase sourceSelector = new SignalBase(screenMgr);
    public SourceSetupPanel(ScreenManager screen) {
        super(screen);
        addChild(sourceSelector);
    }

    public final void setSource(DataModelNode voice) {
        if (voice == null) {
            setVisible(false);
            return;
        }
        sourceSelector.bindSource(voice.getBinding(ParamKeys.MixParams.source));
        setVisible(true);
    }

    @Override
    protected final BaseLayout buildLayout() {
        LinearLayout root;
        (root = new HorizontalLayout(0, Metrics.gap)).addChild(sourceSelector);
        return root.build();
    }
}
