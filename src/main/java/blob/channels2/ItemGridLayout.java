/*
 * Lays its children out in a two-column grid, filling each row left to right, with every cell the
 * same size and Metrics.spacing between cells.
 */
package blob.channels2;

import java.util.List;

import blob.widget.Indicator;
import blob.widget3.ActorPanel;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;

public final class ItemGridLayout extends ActorPanel {

    public ItemGridLayout(ScreenManager screenMgr, List<Indicator> items) {
        super(screenMgr);
        children.addAll(items);
    }

    @Override
    public final void onBoundsChanged() {
        float pad = Metrics.spacing;
        float w = (boundsWidth - pad) / 2;
        // Rows are rounded up, so 5 children give 3 rows and the last row holds one cell.
        int rows = (children.size() + 1) / 2;
        // Cell height shares what is left after the row gaps: a height of 100 with 3 rows and a
        // pad of 5 gives 30.
        float h = (boundsHeight - (rows - 1) * pad) / rows;
        float xPos = originX;
        float yPos = originY;
        for(int i = 0; i < children.size(); i++) {
            Actor item = children.get(i);
            item.layout(xPos, yPos, w, h);
            if((i + 1) % 2 == 0) {
                xPos = originX;
                yPos += h + pad;
            } else {
                xPos += w + pad;
            }
        }
    }
}
