package blob.layout;

import blob.element.LayoutItem;
import blob.geom.Vector2;

/**
 * Places its children row by row in a fixed number of equal columns.
 */
public class GridLayout extends LayoutGroup {
    private final int columns;
    /** Fixed row height, or -1 for the tallest preferred height. */
    private float rowHeight = -1.0F;
    private float cellHeight;

    public GridLayout(int columns, float spacing) {
        super(spacing);
        this.columns = Math.max(1, columns);
    }

    public final void setRowHeight(float rowHeight) {
        this.rowHeight = rowHeight;
        build();
    }

    private int rows() {
        return (children.size() + columns - 1) / columns;
    }

    @Override
    public final GridLayout build() {
        float cellWidth = 0.0F;
        cellHeight = 0.0F;
        for (LayoutItem child : children) {
            Vector2 size = child.getBytes();
            cellWidth = (cellWidth < 0.0F || size.x < 0.0F) ? -1.0F : Math.max(cellWidth, size.x);
            cellHeight = (cellHeight < 0.0F || size.y < 0.0F) ? -1.0F : Math.max(cellHeight, size.y);
        }
        if (rowHeight >= 0.0F) {
            cellHeight = rowHeight;
        }
        int rows = rows();
        preferredSize.x = cellWidth < 0.0F ? -1.0F : columns * cellWidth + (columns - 1) * spacing;
        preferredSize.y = cellHeight < 0.0F ? -1.0F : Math.max(0.0F, rows * cellHeight + (rows - 1) * spacing);
        return this;
    }

    @Override
    public final void layout(float x, float y, float width, float height) {
        left = x;
        top = y;
        this.width = width;
        this.height = height;
        int rows = rows();
        if (rows == 0) {
            return;
        }
        float cellWidth = (width - (columns - 1) * spacing) / columns;
        float h = (fillMode == 1 || cellHeight < 0.0F)
                ? (height - (rows - 1) * spacing) / rows : cellHeight;
        for (int i = 0; i < children.size(); i++) {
            LayoutItem child = children.get(i);
            float cellX = x + (i % columns) * (cellWidth + spacing);
            float cellY = y + (i / columns) * (h + spacing);
            float w = child.getBytes().x;
            float childWidth = (w < 0.0F || w > cellWidth) ? cellWidth : w;
            child.layout(alignIn(cellX, cellWidth, childWidth), cellY, childWidth, h);
        }
    }
}
