/*
 * Base for setup panels whose scene is a subclass-built body framed by a header-footer layout with
 * a bus title and a selector button. createScene is final, so subclasses shape only the body,
 * through buildLayout.
 */
package blob.channels2;

import blob.anim.Button;
import blob.abs.BaseLayout;
import blob.abs.HeaderFooterLayout;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.widget2.Label;
import blob.widget3.ActorPanel;

public abstract class AbstractSetupPanel extends ActorPanel {
    private final Label busTitle = new Label(screenMgr, "Bus Setup");
    private final Button busSelector = new Button(screenMgr);

    public AbstractSetupPanel(ScreenManager screen) {
        super(screen);
        addChild(busSelector);
        addChild(busTitle);
    }

    @Override
    public final LayoutItem createScene() {
        BaseLayout layout = buildLayout();
        return new HeaderFooterLayout(busTitle, busSelector, layout.build()).build();
    }

    protected abstract BaseLayout buildLayout();
}
