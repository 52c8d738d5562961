/*
 * Draws the grid of selection items and turns touches on it into single-cell taps or multi-cell
 * range selections. touchDown hit-tests the tree and stores the anchor cell, and a long click
 * starts a selection and locks scrolling. Each drag then rebuilds the selected cells from that
 * anchor along positions, indices or a diagonal, as selectionMode allows. touchUp either hands the
 * range to its lowest-index item through onRange or treats the release as a tap. Cell geometry
 * comes from the shared column and is read in onBoundsChanged, which must run before draw places
 * cells.
 */
package blob.selection;

import blob.geom.Vector2;
import blob.press.PressButton;
import blob.renderer.BatchRenderer;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.scroll.ScrollPane;
import blob.timing2.SyncRunnable;
import blob.tree.TreeView;
import blob.ui.ClickListener;
import blob.ui.ItemClickListener;
import blob.ui.LongClickListener;
import blob.ui.Metrics;
import blob.ui.VisibilityListener;

import java.util.ArrayList;
import java.util.List;

public final class SelectableList<T> extends Actor implements VisibilityListener, ClickListener, LongClickListener
{
    private List<? extends SelectionItem<T>> items;
    /**
     * Anchor cell of the current touch, set by touchDown and read by the tap, long-click, drag and
     * release handlers.
     */
    private TreeHit<T> selectedCell = TreeHit.empty();
    private final TreeWidget<T> tree;
    /**
     * True from a long click until the range is committed or dropped; only while it is set do
     * drags change selectedCells and draw overlay them.
     */
    private boolean selecting = false;
    /**
     * Bit flags read in touchDragged: 1 allows diagonal, 2 index-wise (selectColumn) and 4
     * position-wise (selectRow) selection. The default 3 leaves out selectRow, and 0 makes
     * onLongClick refuse to start.
     */
    int selectionMode = 3;
    /**
     * Selected cells with the anchor first; touchDragged keeps element 0 and rebuilds the rest on
     * every move.
     */
    private final List<TreeHit<T>> selectedCells = new ArrayList<>();
    private float itemSize;
    private float padding;
    private float itemSpacing;
    private float rowHeight;
    /**
     * Set from visibility changes; when true a tap shows the item's label instead of selecting it.
     */
    boolean labelMode;
    private final SelectionHeader<T> header;
    private final TreeColumn<T> column;

    private final ItemClickListener<TreeHit<T>> itemClickListener;

    public SelectableList(ScreenManager context, SelectionStyle style, TreeColumn<T> column, TreeWidget<T> tree, SelectionHeader<T> header, SelectionView<T> view, ItemClickListener<TreeHit<T>> listener)
    {
        super(context);

        this.tree = tree;
        gridEdge = style;
        scrollPane = view;
        this.header = header;
        this.column = column;
        itemClickListener = listener;
    }

    @Override
    public final void onVisibilityChanged(boolean metadataVisible)
    {
        labelMode = metadataVisible;
    }

    /**
     * Each item gets the current sections before it is drawn; the list reference itself is kept,
     * not a copy.
     */
    public final void setItems(List<? extends SelectionItem<T>> list, Sections<T> sections)
    {
        items = list;

        for(SelectionItem<T> item : list)
        {
            item.setSections(sections);
        }
    }

    @Override
    public final void dispose()
    {
        // The items are disposed and the list dropped, so a later draw finds items null and
        // returns early.
        new SyncRunnable(() ->
        {
            if(items != null)
            {
                for(SelectionItem<T> item : items)
                {
                    item.dispose();
                }
            }

            items = null;
        }).runAndWait();
    }

    /**
     * Built with this list as both arguments; touchDown starts the press, and touchUp or
     * getPriority ends it by release or cancel.
     */
    private final PressButton pressButton = new PressButton(this, this);

    @Override
    public final void onBoundsChanged()
    {
        // Worked example: rowHeight 40 gives itemSize 30 and padding 5, so each cell mark is three
        // quarters of a row, centred vertically.
        itemSpacing = column.gap;
        rowHeight = column.rowHeight;
        itemSize = rowHeight * 0.75F;
        padding = (rowHeight - itemSize) * 0.5F;
    }

    private final SelectionStyle gridEdge;
    private final ScrollPane scrollPane;
    private final Vector2 scrollVelocity = new Vector2(0, 0);

    @Override
    public final void draw(BatchRenderer renderer, float delta)
    {
        // Auto-scroll set by touchDragged is applied once per drawn frame, at 10 units per frame,
        // until touchUp zeroes it.
        if(scrollVelocity.x != 0 || scrollVelocity.y != 0)
        {
            Vector2 sp = scrollPane.getScrollOffset();
            scrollPane.setScrollOffset(new Vector2(sp.x + scrollVelocity.x, sp.y + scrollVelocity.y));
        }

        if(items == null)
        {
            return;
        }

        int item_size = items.size();

        for(int i = 0; i < item_size; i++)
        {
            items.get(i).draw(renderer, this, i);
        }

        // The overlay is drawn after the items so the selected cells appear on top of them.
        if(selecting)
        {
            for(TreeHit<T> cell : selectedCells)
            {
                drawSelectedCell(renderer, cell.parent, cell.childIndex, cell.index);
            }
        }
    }

    /**
     * drawCell and drawSelectedCell differ only in the style colour they pass to drawCellAt:
     * textColor for normal cells, disabledColor for the selection overlay.
     */
    public final void drawCell(BatchRenderer renderer, TreeNode<T> node, int col, int row)
    {
        drawCellAt(renderer, node, col, row, gridEdge.textColor);
    }

    public final void drawSelectedCell(BatchRenderer renderer, TreeNode<T> node, int col, int row)
    {
        drawCellAt(renderer, node, col, row, gridEdge.disabledColor);
    }

    /**
     * Returns null for an index past the end, which SelectionView checks to skip missing items.
     */
    public final SelectionItem<T> getItem(int index)
    {
        if(index >= items.size())
        {
            return null;
        }

        return items.get(index);
    }

    private void drawCellAt(BatchRenderer renderer, TreeNode<T> node, int col, int row, float color)
    {
        // collapsed sections show all their cells in the first column
        if(node.collapsed)
        {
            col = 0;
        }

        // x centres the mark in a column of width node.height, offset by the section's top and one
        // gap per column; example: top 100, height 40, itemSize 30, gap 4, col 1 gives originX + 5
        // + 100 + 40 + 8 = originX + 153.
        float x = originX + (node.height - itemSize) * 0.5F + node.top + node.height * col + itemSpacing * (col + 1);
        // y stacks rows with a gap before each: row 2 with rowHeight 40, gap 4 and padding 5 lands
        // at originY + 5 + 80 + 12 = originY + 97.
        float y = originY + padding + (row * rowHeight + (row + 1) * itemSpacing);

        renderer.a(color);
        renderer.a(pixelRegion, x, y, itemSize, itemSize);
    }

    @Override
    public final void onClick(int pointer)
    {
        SelectionItem<T> item = items.get(selectedCell.index);

        if(labelMode)
        {
            // The header's row name for this item is passed along; it is empty when the header has
            // no label at that index.
            String s = header.getItemName(selectedCell.index);

            item.showLabel(screenMgr, selectedCell, s);
        }
        else
        {
            item.onSelected(selectedCell);
        }
    }

    /**
     * Ends a drag selection. With fewer than two cells there is no range and selecting just stops;
     * otherwise a Range goes to the lowest-index item, whose callback later clears selecting, so
     * the overlay stays drawn until then.
     */
    private void commitRange()
    {
        if(selectedCells.size() < 2)
        {
            selecting = false;

            return;
        }

        // Item extremes come from index and cell extremes from position; example: cells (index 2,
        // position 5) and (index 4, position 3) give firstIndex 2, lastIndex 4, firstPos the
        // position-3 cell and lastPos the position-5 cell.
        int firstIndex = Integer.MAX_VALUE;
        int lastIndex  = 0;

        TreeHit<T> firstPos = null;
        TreeHit<T> lastPos  = null;

        for(TreeHit<T> item : selectedCells)
        {
            firstIndex = Math.min(firstIndex, item.index);
             lastIndex = Math.max(lastIndex,  item.index);

            if(firstPos == null || item.position < firstPos.position)
            {
                firstPos = item;
            }

            if(lastPos == null || item.position > lastPos.position)
            {
                lastPos = item;
            }
        }

        List<CellEntry<T>> items2 = new ArrayList<>();

        for(TreeHit<T> item : selectedCells)
        {
            items2.add(new CellEntry<>(item, items.get(item.index)));
        }

        Range<T> range = new Range<>(items2, firstPos, lastPos);

        // Labels and end items use the index extremes, while first and last use the position
        // extremes.
        range.startLabel = header.getItemName(firstIndex);
        range.endLabel = header.getItemName(lastIndex);

        range.start = items.get(firstIndex);
        range.end = items.get(lastIndex);

        range.start.onRange(screenMgr, range, () -> selecting = false);
    }

    /**
     * Everything a start item needs to act on a committed selection: the cells with their items,
     * the first and last cells by position, the start and end items and their header labels.
     */
    public static final class Range<T>
    {
        public final List<CellEntry<T>> list;
        public final TreeHit<T> first, last;

        SelectionItem<T> start, end;

        public String startLabel, endLabel;

        /**
         * One pair per selected cell: the cell's value and the item (row) that takes it, in the
         * order the cells were selected.
         */
        public final List<Pair> pairs = new ArrayList<>();

        /** The same pairs as changes: each cell's value applied to its item through setPayload. */
        public final List<TreeView.Change> changes = new ArrayList<>();

        /**
         * pairs and changes are filled here from the given list, so later edits to list1 reach
         * list but not them.
         */
        public Range(List<CellEntry<T>> list1, TreeHit<T> first1, TreeHit<T> last1)
        {
            list = list1;
            first = first1;
            last = last1;
            for (CellEntry<T> e : list1) pairs.add(new Pair<>(e.hit.item.data, e.item));
            for (Pair p : pairs) changes.add(new TreeView.Change(p.second::setPayload, p.first));
        }
    }

    /**
     * A selected cell's value (first) and the item that takes it (second), as a range hands them
     * out; the item applies the value through setPayload.
     */
    public static final class Pair<X>
    {
        public final Object first;
        public final SelectionItem<?> second;

        public Pair(Object first, SelectionItem<?> second)
        {
            this.first = first;
            this.second = second;
        }
    }

    public static final class CellEntry<T>
    {
        public final TreeHit<T> hit;
        public final SelectionItem<T> item;

        public CellEntry(TreeHit<T> hit1, SelectionItem<T> item1)
        {
            hit = hit1;
            item = item1;
        }
    }

    /**
     * Starts a drag selection anchored at the pressed cell, unless its section is collapsed or
     * selectionMode is 0. Scrolling is locked so drags select instead of scroll, and touchUp
     * unlocks it.
     */
    @Override
    public final void onLongClick(int pointer)
    {
        if(selectedCell.parent.collapsed)
        {
            return;
        }

        if(selectionMode == 0)
        {
            return;
        }

        selecting = true;
        scrollPane.setScrollLocked(true);
        selectedCells.clear();
        selectedCells.add(selectedCell);
    }

    /**
     * Dropping the selection and cancelling the press means a caller that takes over the gesture
     * leaves no half-made range; it always reports true.
     */
    @Override
    public final boolean getPriority()
    {
        selecting = false;
        selectedCells.clear();

        pressButton.cancel();

        return true;
    }

    @Override
    public final boolean touchDown(float touchX, float touchY, int pointer)
    {
        TreeHit<T> cell;

        // A hit with a null parent missed every cell, and the touch is then left unhandled.
        if((cell = tree.hitTest(touchX, touchY)).parent != null)
        {
            selectedCell = cell;

            pressButton.press();

            return true;
        }

        return false;
    }

    @Override
    public final void touchDragged(float touchX, float touchY)
    {
        if(!selecting)
        {
            return;
        }

        // spaceX is the edge band, 25 units scaled by Metrics.scale; the touch is shifted by the
        // scroll offset before it is compared with the pane's bounds.
        float spaceX = Metrics.scale * 25;
        Vector2 sp = scrollPane.getScrollOffset();
        float scrolledX = touchX + sp.x;
        float scrolledY = touchY + sp.y;

        // scroll automatically while dragging near the edges
        if(scrolledX < spaceX)
        {
            // Near the low edge the velocity is positive and near the far edge negative; draw adds
            // it to the scroll offset each frame.
            scrollVelocity.x = 10;
        }
        else
        if(scrolledX > scrollPane.boundsWidth - originX - spaceX)
        {
            scrollVelocity.x = -10;
        }
        else
        {
            scrollVelocity.x = 0;
        }

        if(scrolledY < spaceX)
        {
            scrollVelocity.y = 10;
        }
        else
        if(scrolledY > scrollPane.boundsHeight - originY - spaceX)
        {
            scrollVelocity.y = -10;
        }
        else
        {
            scrollVelocity.y = 0;
        }

        TreeHit<T> cell;

        // Drags over a miss or over a collapsed section leave the previous selection unchanged.
        if((cell = tree.hitTest(touchX, touchY)).parent != null && !cell.parent.collapsed)
        {
            // Only the anchor survives, so each drag event rebuilds the selection from the anchor
            // rather than adding to it.
            selectedCells.subList(1, selectedCells.size()).clear();

            // dy compares positions and dx item indices, both as anchor minus touched.
            int dy = selectedCell.position - cell.position;
            int dx = selectedCell.index - cell.index;

            if(dx == 0 || dy == 0)
            {
                if(dx != 0)
                {
                    if((selectionMode & 2) == 0)
                    {
                        return;
                    }

                    selectColumn(cell, dx);
                }
                else
                {
                    if((selectionMode & 4) == 0)
                    {
                        return;
                    }

                    selectRow(cell, dy);
                }
            }
            else
            {
                // div is the index change per position change. Between 0.25 and 5 the move counts
                // as diagonal, at 5 or more it follows indices, and at 0.25 or less it follows
                // positions; example: dx 6, dy 2 gives 3, a diagonal.
                float div = Math.abs((float) dx / dy);

                if(div > 0.25F && div < 5)
                {
                    if((selectionMode & 1) == 0)
                    {
                        return;
                    }

                    // walk the diagonal between the anchor cell and the touched cell
                    int start, stop, yAxis = 1;

                    // start..stop runs over the offsets from the anchor to the touched position,
                    // leaving out the anchor, and yAxis flips the index step when indices move
                    // against positions; example: anchor (index 3, position 5), touch (index 6,
                    // position 8) gives start 1, stop 3, yAxis 1, adding (4,6), (5,7), (6,8).
                    if(dy < 0)
                    {
                        start = 1;
                        stop = Math.abs(dy);

                        if(dx > 0)
                        {
                            yAxis = -1;
                        }
                    }
                    else
                    {
                        // Example: anchor (index 3, position 5), touch (index 6, position 2) gives
                        // dy 3, dx -3, start -3, stop -1, yAxis -1, adding (6,2), (5,3), (4,4).
                        start = -dy;
                        stop = -1;

                        if(dx < 0)
                        {
                            yAxis = -1;
                        }
                    }

                    for(int i = start; i <= stop; i++)
                    {
                        int position = selectedCell.position + i;
                        int x = selectedCell.index + i * yAxis;

                        // This stops at the item count and skips positions whose item index falls
                        // below zero.
                        if(x >= items.size())
                        {
                            break;
                        }

                        if(x < 0)
                        {
                            continue;
                        }

                        addCell(x, position);
                    }
                }
                else
                if(div >= 5)
                {
                    if((selectionMode & 2) == 0)
                    {
                        return;
                    }

                    selectColumn(cell, dx);
                }
                else
                {
                    if((selectionMode & 4) == 0)
                    {
                        return;
                    }

                    selectRow(cell, dy);
                }
            }
        }
    }

    private void selectRow(TreeHit<T> cell, int dy)
    {
        // Keeps the anchor's item index and adds every position from the lower end to the upper
        // end of the drag; addCell skips the anchor as a duplicate.
        int start = Math.min(selectedCell.position, cell.position);
        int stop = start + Math.abs(dy);

        for(int i = start; i <= stop; i++)
        {
            addCell(selectedCell.index, i);
        }
    }

    private void selectColumn(TreeHit<T> cell, int dx)
    {
        // Keeps the anchor's position and walks item indices from the lower end, stopping at the
        // last item; example: anchor index 2, touched index 7 and five items give 2 through 4.
        int start = Math.min(selectedCell.index, cell.index);
        int stop = Math.min(start + Math.abs(dx), items.size() - 1);

        for(int i = start; i <= stop; i++)
        {
            addCell(i, selectedCell.position);
        }
    }

    /**
     * Adds the tree's hit for item x at position pos unless that cell is already selected; the
     * scan also returns without adding once it meets a selected cell whose section is collapsed.
     */
    private void addCell(int x, int pos)
    {
        for(TreeHit<T> item : selectedCells)
        {
            if(item.index == x && item.position == pos)
            {
                return;
            }

            if(item.parent.collapsed)
            {
                return;
            }
        }

        selectedCells.add(tree.getHitByIndex(x, pos));
    }

    /**
     * Stops auto-scroll, commits any drag selection and unlocks scrolling before it treats the
     * release as a tap, which needs it to land on the same cell as touchDown.
     */
    @Override
    public final void touchUp(float touchX, float touchY, int pointer)
    {
        scrollVelocity.x = 0;
        scrollVelocity.y = 0;

        if(selecting)
        {
            commitRange();
        }

        scrollPane.setScrollLocked(false);

        TreeHit<T> cell;

        if((cell = tree.hitTest(touchX, touchY)).parent != null &&
            cell.position == selectedCell.position &&
            cell.index == selectedCell.index)
        {
            // A tap on a collapsed section goes to the item click listener instead of the press
            // button; in SelectionView that expands the section and scrolls to it. A tap past the
            // last item or on another cell cancels the press.
            if(items != null && selectedCell.index < items.size())
            {
                if(selectedCell.parent.collapsed)
                {
                    pressButton.cancel();

                    itemClickListener.onClick(0, selectedCell);
                }
                else
                {
                    pressButton.release();
                }
            }
            else
            {
                pressButton.cancel();
            }
        }
        else
        {
            pressButton.cancel();
        }
    }
}
