/*
 * Shows a SelectableList under a Label and a styled Button, arranged by a HeaderFooterLayout. The
 * panel takes its position from the x and y of the list's getBytes().
 */
package blob.tree;

import blob.buttons.ToggleButton;
import blob.abs.HeaderFooterLayout;
import blob.widget3.ActorPanel;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.anim.Button;
import blob.widget2.Label;

public final class ListPanel<V, A extends ToggleButton> extends ActorPanel {
    private final Button headerStyle;
    private final Label header;
    public final SelectableList<V, A> list;

    public ListPanel(ScreenManager manager, final SelectableList<V, A> selectableList, String labelText) {
        super(manager);
        this.headerStyle = new Button(screenMgr);
        this.list = selectableList;
        this.header = new Label(manager, labelText);
        // The three children are added here and then arranged again by createScene, so header,
        // headerStyle and list must all be children before the scene is built.
        addChild(headerStyle);
        addChild(selectableList);
        addChild(header);
        position.x = selectableList.getBytes().x;
        position.y = selectableList.getBytes().y;
    }

    @Override
    public final LayoutItem createScene() {
        HeaderFooterLayout layout;
        (layout = new HeaderFooterLayout(header, headerStyle, list)).crossSizeMode = 1;
        return layout.build();
    }
}
