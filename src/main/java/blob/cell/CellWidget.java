package blob.cell;

import blob.screen2.ScreenManager;
import blob.widget3.ActorPanel;

/**
 * The actor that shows a {@link Cell} on a page.
 */
public abstract class CellWidget extends ActorPanel {
    public CellWidget(ScreenManager screen) {
        super(screen);
    }
}
