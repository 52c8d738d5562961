/*
 * Draws a translucent grid of vertical and horizontal lines across the actor's bounds. The line
 * color comes from the theme with its alpha set to 60. Each bounds change hands the new bounds to
 * the shared GridMetrics. Drawing then reads the column and row counts and the spacing back from
 * that same object. Touch input is not consumed.
 */
package blob.selection2;

import blob.scene5.Actor;
import blob.color.Color2;
import blob.color.Colors;
import blob.page.GridMetrics;
import blob.renderer.BatchRenderer;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;

public final class GridBackground extends Actor {
    private final float gridColor;
    private final GridMetrics gridInfo;
    private float cellWidth, cellHeight;

    public GridBackground(ScreenManager screen, GridMetrics gridInfo) {
        super(screen);
        this.gridInfo = gridInfo;

        Color2 prop = tmpVector.theme.getStyle("area diagram-grid").color("color");
        if (prop != null) {
            prop = prop.copy();
            prop.withAlpha(60);
        }
        this.gridColor = Colors.packToFloat(prop);
    }

    @Override
    public void dispose() {}

    @Override
    public void onBoundsChanged() {
        // These two fields serve only as line thicknesses in draw. Every fifth line uses twice the
        // unit and the rest use one unit.
        cellWidth = Metrics.unit;
        cellHeight = Metrics.unit * 2;

        // The GridMetrics object receives the bounds here, and draw later reads its columns, rows
        // and cell spacing.
        gridInfo.setBounds(originX, originY, boundsWidth, boundsHeight);
    }

    // Render //
    // region

    @Override
    public void draw(BatchRenderer batch, float parentAlpha) {
        if (!enabled) return;

        float x = originX;
        float cellWidth = gridInfo.cellWidth;
        float cellHeight = gridInfo.cellHeight;

        batch.a(gridColor);
        for (int i = 0; i < gridInfo.columns; i++) {
            batch.a(pixelRegion, x, originY, (i % 5) == 0 ? this.cellHeight : this.cellWidth,
                               boundsHeight);
            x += cellWidth;
        }

        float y = originY;
        for (int i = 0; i < gridInfo.rows; i++) {
            batch.a(pixelRegion, originX, y, boundsWidth,
                               (i % 5) == 0 ?this.cellHeight : this.cellWidth);
            y += cellHeight;
        }
    }

    @Override
    public boolean touchDown(float x, float y, int pointer) {
        return false;
    }

    @Override
    public void touchDragged(float x, float y) {}

    @Override
    public void touchUp(float x, float y, int pointer) {}

    // endregion
}
