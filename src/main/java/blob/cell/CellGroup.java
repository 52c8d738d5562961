package blob.cell;

import blob.geom.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of cells handled together in the editor, with the page area that encloses them.
 */
public final class CellGroup {
    public final List<Cell> cells = new ArrayList<>();
    /** The area, in grid units, that encloses every cell of the group. */
    public Rect bounds = new Rect();

    public void setCells(List<Cell> list) {
        cells.clear();
        cells.addAll(list);
        updateBounds();
    }

    public void addCells(List<Cell> list) {
        cells.addAll(list);
        updateBounds();
    }

    public void removeCells(List<Cell> list) {
        cells.removeAll(list);
        updateBounds();
    }

    private void updateBounds() {
        if (cells.isEmpty()) {
            bounds.set(0, 0, 0, 0);
            return;
        }
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (Cell cell : cells) {
            minX = Math.min(minX, cell.position.x);
            minY = Math.min(minY, cell.position.y);
            maxX = Math.max(maxX, cell.position.x + cell.size.x);
            maxY = Math.max(maxY, cell.position.y + cell.size.y);
        }
        bounds.set(minX, minY, maxX - minX, maxY - minY);
    }
}
