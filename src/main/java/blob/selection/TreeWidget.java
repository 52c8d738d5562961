/*
 * Shows a Sections model as a band of node labels placed side by side along x, with each expanded
 * node's items shown below them as actors from an ItemFactory. setModel builds one NodeRow per
 * node and a zero position, and onBoundsChanged then fills the positions from the column's node
 * spans and lays out the item views, so column.layout must have run first. setScroll and
 * updateVisible move and clip the labels to the viewport, and draw paints only the nodes and items
 * that fall in the range from originX plus scrollOffset to that point plus viewportWidth.
 * touchDown keeps a hit, and touchUp calls the callback when the release hits the same node, item
 * and row.
 */
package blob.selection;

import blob.ui.ItemClickListener;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.screen2.ScreenManager;
import blob.scene5.Actor;
import blob.renderer.BatchRenderer;
import blob.timing2.SyncRunnable;
import blob.geom.Rect;
import blob.geom.Vector2;

import java.util.ArrayList;
import java.util.List;

/* *
 * Generic tree widget that renders nodes as labels and allows placing custom actors for child items.
 */
public final class TreeWidget<T> extends Actor {

    /**
     * Set by setModel and shared with the column, whose node tops, heights and spans this widget
     * reads.
     */
    private Sections<T> model;
    /**
     * Each entry holds a node's left edge in x and its width (the span) in y, at the same index as
     * the node in rows and model.list.
     */
    private final List<Vector2> rowPositions = new ArrayList<>();
    private final List<NodeRow<T>> rows = new ArrayList<>();
    private float scrollOffset;
    /**
     * The last press that hit a node; it starts empty, so a release with no earlier press can only
     * match when the hit is empty too.
     */
    private TreeHit<T> selected = TreeHit.empty();
    private final ItemClickListener<TreeHit<T>> callback;
    private final TreeColumn<T> column;
    private final ItemFactory<T> factory;
    private final float color;
    /**
     * indent is the column's gap, which serves both as the border thickness and as the space
     * between items.
     */
    private float rowHeight, indent;
    /**
     * Width of the visible window; it is package-visible and set from outside.
     */
    float viewportWidth;

    static final class NodeRow<T> {

        public final Label view;
        public final TreeNode<T> node;
        final List<ItemRow<T>> items = new ArrayList<>();

        NodeRow(Label v, TreeNode<T> n) {
            this.view = v;
            this.node = n;
        }
    }

    /**
     * index is the item's place within its node's children, and onBoundsChanged uses it to compute
     * x.
     */
    static final class ItemRow<T> {

        public final Actor view;
        public final TreeItem<T> item;
        public final TreeNode<T> node;
        public final int index;

        ItemRow(Actor v, TreeNode<T> n, int i, TreeItem<T> item) {
            this.view = v;
            this.node = n;
            this.index = i;
            this.item = item;
        }
    }

    public TreeWidget(ScreenManager manager, TreeColumn<T> c, SelectionStyle s, ItemClickListener<TreeHit<T>> click, ItemFactory<T> f) {
        super(manager);
        this.column = c;
        this.color = s.borderColor;
        this.callback = click;
        this.factory = f;
    }

    public final void refresh() {
        if (model == null) {
            return;
        }
        // Runs and waits on a SyncRunnable: the old views are disposed, listeners are fired, and
        // the views are rebuilt from the same model. The rebuilt positions stay at zero until
        // onBoundsChanged runs again.
        new SyncRunnable(() -> {
            dispose();
            fireListeners();
            setModel(model);
        }).runAndWait();
    }

    public final void setModel(Sections<T> sections) {
        this.model = sections;
        this.column.model = sections;
        // rows and rowPositions are both cleared here, so indices stay in step
        // with model.list by position.
        rows.clear();
        rowPositions.clear();
        for (TreeNode<T> n : sections.list) {
            String label = n.title;
            // The " [-]" marker is added only to expanded nodes with three or more children.
            if (!n.collapsed && n.children.size() >= 3) {
                label += " [-]";
            }
            Label v = new Label(screenMgr, label);
            NodeRow<T> row = new NodeRow<>(v, n);
            rows.add(row);
            rowPositions.add(new Vector2(0f, 0f));
            // Collapsed nodes get no item views, so hitTest, getHitByIndex and draw see no items
            // for them.
            if (!n.collapsed) {
                int idx = 0;
                for (TreeItem<T> item : n.children) {
                    Actor it = factory.create(screenMgr, item);
                    row.items.add(new ItemRow<>(it, n, idx++, item));
                }
            }
        }
    }

    @Override
    public final void dispose() {
        // Only the views are disposed; the lists are kept until the next setModel clears them.
        for (NodeRow<T> r : rows) {
            r.view.dispose();
            for (ItemRow<T> it : r.items) {
                it.view.dispose();
            }
        }
    }

    @Override
    public final void fireListeners() {
        super.fireListeners();
        for (NodeRow<T> r : rows) {
            r.view.fireListeners();
            for (ItemRow<T> it : r.items) {
                it.view.fireListeners();
            }
        }
    }

    public final void setScroll(float v) {
        // Setting the same value again skips the relayout.
        if (v == this.scrollOffset) {
            return;
        }
        this.scrollOffset = v;
        updateVisible(v);
    }

    private void updateVisible(float v) {
        // Labels fully inside the window keep their natural place; one covering the whole window
        // is pinned to it; one cut on one side is clipped to that side; one fully outside keeps
        // its last layout. With originX 0, indent 1, v 100 and viewportWidth 300, the window is
        // 101 to 401, and a node from 51 to 151 is laid out at x 100 with width 100 - 100 + 51 =
        // 51.
        float start = originX + v + indent, end = start + viewportWidth;
        for (int i = 0; i < rows.size(); i++) {
            Vector2 pos = rowPositions.get(i);
            float left = pos.x, right = pos.x + pos.y;
            Label view = rows.get(i).view;
            if (left >= start && left <= end && right >= start && right <= end) {
                placeRow(view, pos.x, pos.y, pos);
            } else if (left <= start && right >= end) {
                placeRow(view, start, viewportWidth, pos);
            } else if (right >= start && right <= end) {
                placeRow(view, originX + v, pos.y - v + (left - originX), pos);
            } else if (left >= start && left <= end) {
                placeRow(view, left, viewportWidth - left + originX + v, pos);
            }
        }
    }

    private void placeRow(Label v, float x, float w, Vector2 pos) {
        // Nodes narrower than Metrics.minWidth always stay at their natural place and width. Wider
        // ones whose clipped width falls below it are left as they were, and an unchanged layout
        // is skipped.
        if (pos.y < Metrics.minWidth) {
            x = pos.x;
            w = pos.y;
        } else if (w < Metrics.minWidth) {
            return;
        }
        if (v.originX == x && v.boundsWidth == w && v.originY == originY) {
            return;
        }
        v.layout(x, originY, w, column.rowHeight);
    }

    @Override
    public final void onBoundsChanged() {
        // Needs setModel to have run, because model.list and rowPositions are read by index.
        this.indent = column.gap;
        this.rowHeight = column.rowHeight;
        float base = rowHeight, doubleBase = base * 2f, anchor = originX + indent;
        for (int i = 0; i < model.list.size(); i++) {
            TreeNode<T> n = model.list.get(i);
            float w = n.span;
            Vector2 vec = rowPositions.get(i);
            // Nodes are placed one after another from originX plus indent, each as wide as its
            // span, and boundsWidth becomes the total span plus indent.
            vec.x = anchor;
            vec.y = w;
            anchor += w;
        }
        this.boundsWidth = anchor - originX;
        anchor = originY + rowHeight;
        for (NodeRow<T> row : rows) {
            for (ItemRow<T> it : row.items) {
                float h = it.node.height;
                // Items sit in the second band, as wide as their node's height and an indent
                // apart: with top 0, height 45 and indent 1, item 2 starts at originX + 1 + 90 +
                // 2.
                float x = originX + indent + it.node.top + h * it.index + indent * it.index;
                it.view.layout(x, anchor, h, rowHeight);
            }
        }
        // The widget is always two bands tall: labels and then items.
        this.boundsHeight = doubleBase;
        updateVisible(scrollOffset);
    }

    @Override
    public final void draw(BatchRenderer batch, float t) {
        batch.a(color);
        float headerStart = originY + rowHeight;
        // drawBorder is called at the start and end of the item band, with indent as the
        // thickness.
        drawBorder(batch, originX, headerStart, boundsWidth, 0f, indent);
        float headerEnd = originY + rowHeight * 2f;
        drawBorder(batch, originX, headerEnd, boundsWidth, 0f, indent);
        float sx = originX, s = originX + scrollOffset, e = s + viewportWidth;
        for (int i = 0; i < model.list.size(); i++) {
            float ow = model.list.get(i).span;
            // Nodes ending before the window are skipped, and the first node starting after it
            // ends the loop, because node positions increase.
            if (sx + ow < s) {
                sx += ow;
                continue;
            }
            if (sx > e) {
                break;
            }
            // A separator indent wide is drawn at each visible node's left edge, across the label
            // band.
            batch.a(pixelRegion, sx, originY, indent, rowHeight);
            sx += ow;
            NodeRow<T> row = rows.get(i);
            row.view.draw(batch, t);
            for (int idx = 0; idx < row.items.size(); idx++) {
                Actor child = row.items.get(idx).view;
                // Items are placed left to right, so the loop breaks at the first item past the
                // window.
                if (child.originX + child.boundsWidth < s) {
                    continue;
                }
                if (child.originX > e) {
                    break;
                }
                child.draw(batch, t);
            }
        }
    }

    @Override
    public final boolean touchDown(float x, float y, int index) {
        TreeHit<T> m = hitTest(x, y);
        // A negative y gives a negative row and is refused. A collapsed node can be selected with
        // a null item.
        if (m.parent != null && m.index >= 0) {
            selected = m;
            return true;
        }
        return false;
    }

    @Override
    public final void touchDragged(float x, float y) {
    }

    @Override
    public final void touchUp(float x, float y, int index) {
        TreeHit<T> m = hitTest(x, y);
        if (m.parent == null) {
            return;
        }
        // The click fires only when the release lands on the same node and item as the press;
        // index comes from y alone, so the same row is not enough.
        if (m.index != selected.index || m.parent != selected.parent || m.item != selected.item) {
            return;
        }
        // The position passed to the callback is always 0; the hit itself carries the details.
        callback.onClick(0, m);
    }

    public final TreeHit<T> getHitByIndex(int row, int position) {
        // Counts items across nodes in order and returns the one whose running count equals
        // position; collapsed nodes have no items and add nothing. A position past the last item
        // gives an empty hit.
        int count = 0;
        for (NodeRow<T> r : rows) {
            int k = 0;
            for (ItemRow<T> c : r.items) {
                if (count == position) {
                    return new TreeHit<>(r.node, c.item, row, position, k);
                }
                count++;
                k++;
            }
        }
        return TreeHit.empty();
    }

    public final TreeHit<T> hitTest(float x, float y) {
        if (x < 0) {
            return TreeHit.empty();
        }
        // x comes in relative to this widget and is moved by originX. Each view is then tested at
        // its own originY, so only x decides the match.
        x += originX;
        float rowStep = rowHeight + indent;
        int count = 0;
        for (NodeRow<T> r : rows) {
            Actor view = r.view;
            if (!view.containsPoint(x, view.originY)) {
                // Skipped nodes add their item count, so position matches the flat numbering used
                // by getHitByIndex.
                count += r.items.size();
                continue;
            }
            if (r.node.collapsed) {
                // A collapsed node matches as a whole, with a null item and position 0.
                return new TreeHit<>(r.node, null, (int) Math.floor(y / rowStep), 0, 0);
            }
            int idx = 0;
            for (ItemRow<T> it : r.items) {
                Actor child = it.view;
                if (!child.containsPoint(x, child.originY)) {
                    count++;
                    idx++;
                    continue;
                }
                // The row comes from y alone: with rowHeight 45 and indent 1, y = 100 gives
                // floor(100 / 46) = 2. If no item matches, the loop goes on to the next node.
                return new TreeHit<>(r.node, it.item, (int) Math.floor(y / rowStep), count, idx);
            }
        }
        return TreeHit.empty();
    }

    /* *
     * Obtains the bounds of an item, or of the node label when the item is not found.
     */
    public final Rect getItemBounds(TreeNode<T> parent, TreeItem<T> target) {
        for (NodeRow<T> r : rows) {
            if (r.node != parent) {
                continue;
            }
            for (ItemRow<T> it : r.items) {
                if (it.item == target) {
                    return it.view.getBounds();
                }
            }
            // The first row for that node gives its label bounds when the item is not among its
            // views.
            return r.view.getBounds();
        }
        // A node not in rows gives an empty rect at the origin.
        return new Rect(0f, 0f, 0f, 0f);
    }

    /**
     * create is called for each child of each expanded node on every setModel, including each
     * refresh.
     */
    public interface ItemFactory<T> {

        Actor create(ScreenManager manager, TreeItem<T> item);
    }
}
