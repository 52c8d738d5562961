/*
 * Lays out a horizontal strip of FilterRow columns, one per band of a PreFilter, with a "Filters"
 * label as header and a button as footer. setResponse grows the row pool to the needed size, hides
 * surplus rows, rebinds the rest and rebuilds the scene. createScene then includes only the
 * visible rows.
 */
package blob.chart;

import blob.anim.Button;
import blob.equalizer4.Band;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.mixer13.PreFilter;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.widget3.ActorPanel;

import java.util.ArrayList;
import java.util.List;

public final class FilterRowList extends ActorPanel {
    private final List<FilterRow> rows = new ArrayList();
    private final Button levelControl = new Button(screenMgr);
    private final Label label = new Label(screenMgr, "Filters");
    /**
     * Upper bound on bound rows; bands past this count are never shown.
     */
    private final int maxRows;

    public FilterRowList(ScreenManager screen, int maxRows) {
        super(screen);
        this.maxRows = maxRows;
        addChild(this.levelControl);
        addChild(this.label);
    }

    public final void setResponse(PreFilter preFilter) {
        if (preFilter == null) {
            setVisible(false);
            return;
        }
        Band[] bands = preFilter.filters;
        if (bands.length == 0) {
            setVisible(false);
            return;
        }
        // Example: maxRows 4 and 6 bands give m = 4; with 3 rows built, diff is 1 and one row is
        // added, while with 6 rows built, diff is -2 and rows 5 and 4 are hidden.
        int m = Math.min(this.maxRows, bands.length);
        int diff = m - this.rows.size();
        for (int i = 0; i < diff; i++) {
            FilterRow row = new FilterRow(this.screenMgr);
            this.rows.add(row);
            // New rows go into both the pool and the children list, and this code never removes
            // rows from either.
            this.children.add(row);
        }
        // Rows beyond the current filter count are kept but hidden
        if (diff < 0) {
            for (int i2 = 0; i2 < Math.abs(diff); i2++) {
                this.rows.get((this.rows.size() - i2) - 1).setVisible(false);
            }
        }
        // applyBand also sets each of the first m rows visible, which undoes an earlier hiding.
        for (int i3 = 0; i3 < m; i3++) {
            this.rows.get(i3).applyBand(bands[i3]);
        }
        // The scene is rebuilt only when the panel already has a positive width.
        if (this.boundsWidth > 0.0f) {
            resetScene();
        }
        setVisible(true);
    }

    @Override
    public final LayoutItem createScene() {
        LinearLayout body = new HorizontalLayout(0, Metrics.gap);
        for (FilterRow row : this.rows) {
            if (row.isVisible()) {
                body.addChild(row);
            }
        }
        return new HeaderFooterLayout(this.label, this.levelControl, body.build()).build();
    }
}
