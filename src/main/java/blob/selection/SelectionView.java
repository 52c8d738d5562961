/*
 * A two-way scroll pane that builds four parts around one shared TreeColumn and keeps them in
 * step: a header column of item names, a strip of section cells along the top, a grid of
 * selectable items, and the column itself. setSections hands the model to the column and the
 * strip. Once setSectionsVisible has run, setItems gives the grid its items and asks the next
 * onBoundsChanged to collapse sections no item uses. draw renders the parts in three scissored
 * batches with different scroll translations; touches inside the header or strip go to them, and
 * other touches go to the grid.
 */
package blob.selection;

import blob.core.display.Display;
import blob.dnscache.RecordCache;
import blob.geom.Rect;
import blob.geom.Vector2;
import blob.renderer.BatchRenderer;
import blob.screen2.ScreenManager;
import blob.scroll.ScrollPane2D;
import blob.common.Pair;
import blob.ui.VisibilityListener;

import com.badlogic.gdx.graphics.g2d.LayerPolygonSpriteBatch;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SelectionView<T> extends ScrollPane2D implements VisibilityListener
{
    private Sections<T> sectionList;
    private final SelectableList<T> itemGrid;
    private final TreeColumn<T> cellGrid;
    private final SelectionHeader<T> header;
    private final TreeWidget<T> sectionSelector;

    /**
     * Set by setItems and endUpdate and consumed by the next onBoundsChanged, after the parts have
     * been laid out.
     */
    private boolean needsRelayout = false;
    /**
     * Until setSectionsVisible sets this, setItems and endUpdate never request a section refresh.
     */
    private boolean layoutReady = false;
    /** Open beginUpdate calls; see endUpdate. */
    private int updateDepth = 0;
    /**
     * How many leading items refreshSections checks; setColumnCount keeps it, the column's visible
     * count and the header's item count equal.
     */
    private int columnCount;

    public SelectionView(ScreenManager context, int columns, TreeWidget.ItemFactory<T> factory)
    {
        super(context);

        columnCount = columns;

        RecordCache.Values style = tmpVector.styles.getValues("selection-grid");
        SelectionStyle selectionStyle = new SelectionStyle();
        selectionStyle.loadStyle(style);

        cellGrid = new TreeColumn<>(context, columns, selectionStyle);
        header   = new SelectionHeader<>(context, cellGrid, selectionStyle);

        sectionSelector = new TreeWidget<>(context, cellGrid, selectionStyle, (pointer, item) ->
        {
            // Tapping a section cell toggles its collapsed state; after collapsing, the view
            // scrolls only if the section has left the visible span.
            setSectionCollapsed(item.parent, !item.parent.collapsed);

            if(item.parent.collapsed)
            {
                keepHitVisible(item);
            }
        }, factory);


        itemGrid = new SelectableList<>(context, selectionStyle, cellGrid, sectionSelector, header, this, (pointer, item) ->
        {
            // Called by the grid for a tap on a collapsed section: it expands that section and
            // scrolls to the tapped item.
            setSectionCollapsed(item.parent, false);

            scrollToHit(item);
        });

        addChild(itemGrid);

        listener = this;
    }

    public final void setSectionsVisible()
    {
        layoutReady = true;
    }

    public final void setCellScale()
    {
        cellGrid.scale = 2.2F;
    }

    public final void useWideCells()
    {
        // 7 sets all three selectionMode bits, adding position-wise selection to the default
        // diagonal and index-wise ones.
        itemGrid.selectionMode = 7;
    }

    public final void setLabels(String from, String to)
    {
        header.setLabels(from, to);
    }

    public final void setAllSectionsCollapsed(boolean collapsed)
    {
        // Horizontal scroll resets to 0 first, keeping the vertical offset.
        setScrollOffset(new Vector2(0, scrollY));

        for(TreeNode<T> node : sectionList.list)
        {
            setSectionCollapsed(node, collapsed);
        }
    }

    /** Checked shows every section expanded; unchecked collapses them all (the block pages' toggle). */
    public final void onChecked(boolean visible)
    {
        setAllSectionsCollapsed(!visible);
    }

    private void setSectionCollapsed(TreeNode<T> canimate, boolean collapsed)
    {
        // only sections with at least three entries can collapse
        if(canimate.children.size() < 3)
        {
            return;
        }

        canimate.collapsed = collapsed;

        // The column is relaid before the strip refreshes, and the whole view only once it has a
        // width, so a collapse before the first layout only records the flag.
        cellGrid.layout();
        sectionSelector.refresh();

        if(boundsWidth > 0)
        {
            onBoundsChanged();
        }
    }

    private void refreshSections()
    {
        // Sections referenced through getPair by the first columnCount items; items that are
        // missing or have no pair are skipped.
        Set<TreeNode<T>> named = new HashSet<>();

        for(int k = 0; k < columnCount; k++)
        {
            SelectionItem<T> item = itemGrid.getItem(k);

            if(item == null)
            {
                continue;
            }

            Pair<TreeNode<T>, TreeItem<T>> result = item.getPair();

            if(result == null)
            {
                continue;
            }

            named.add(result.first);
        }

        // collapse every section that none of the items points to
        for(TreeNode<T> node : sectionList.list)
        {
            if(node.children.size() < 3)
            {
                continue;
            }

            node.collapsed = !named.contains(node);
        }

        // After relayout the view scrolls so the first item's cell is in view.
        cellGrid.layout();
        sectionSelector.refresh();
        onBoundsChanged();
        scrollToRow(0);
    }

    private void keepHitVisible(TreeHit<T> col)
    {
        float x1, x2;

        // x1..x2 is the visible horizontal span in content coordinates; a section that fits fully
        // inside it needs no scroll.
        x1 = originX - scrollX;
        x2 = x1 + boundsWidth;

        float min = col.parent.top;
        float max = min + col.parent.span;

        if(min >= x1 && max <= x2)
        {
            return;
        }

        // Otherwise the section's top is scrolled to the left edge, plus half of boundsWidth minus
        // the header width when that difference is negative.
        float x = -col.parent.top + Math.min(0, (boundsWidth - header.boundsWidth) * 0.5F);

        setScrollOffset(new Vector2(x, scrollY));
    }

    private void scrollToHit(TreeHit<T> cell)
    {
        scrollToRow(cell.index);
    }

    private void scrollToRow(int row)
    {
        SelectionItem<T> item = itemGrid.getItem(row);

        if(item == null)
        {
            return;
        }

        Pair<TreeNode<T>, TreeItem<T>> data = item.getPair();

        if(data == null)
        {
            return;
        }

        Rect bounds = sectionSelector.getItemBounds(data.first, data.second);
        float x;

        // Places the item's cell just past the header and centres it in the remaining width:
        // bounds.x 300, header width 120 and view width 400 give -300 + 120 + 140 = -40.
        x = -bounds.x;
        x += header.boundsWidth;
        x += Math.max(0, (boundsWidth - header.boundsWidth) * 0.5F);

        setScrollOffset(new Vector2(x, scrollY));
    }

    @Override
    public final void onVisibilityChanged(boolean metadataVisible)
    {
        itemGrid.labelMode = metadataVisible;
    }

    public final void setSections(Sections<T> model)
    {
        sectionList = model;

        // The same model object goes to the view, the column and the strip, so all three describe
        // the same sections.
        cellGrid.model = model;

        sectionSelector.setModel(model);
    }

    /** Starts a batch of model changes, such as setSections; endUpdate closes it. */
    public final void beginUpdate()
    {
        updateDepth++;
    }

    /**
     * Closes a batch begun by beginUpdate. Closing the outermost one asks for the same refresh as
     * setItems: the sections are rebuilt on the next onBoundsChanged, on laid-out geometry.
     */
    public final void endUpdate()
    {
        // An unmatched endUpdate is ignored, which keeps the depth from going negative.
        if(updateDepth == 0)
            return;

        updateDepth--;
        if(updateDepth == 0 && layoutReady)
        {
            needsRelayout = true;
        }
    }

    public final void setItems(List<? extends SelectionItem<T>> list)
    {
        // The column count is updated first so the column, the header and the refresh all use the
        // new list size.
        setColumnCount(list.size());
        itemGrid.setItems(list, sectionList);

        if(layoutReady)
        {
            needsRelayout = true;
        }
    }

    public final void setItemNames(List<String> list)
    {
        header.setItemNames(list);
    }

    public final void onSelected(SelectionHeader.RowFactory<T> factory)
    {
        header.onSelected(factory);
    }

    private void setColumnCount(int columns)
    {
        columnCount = columns;

        cellGrid.visibleCount = columns;
        header.itemCount = columns;
    }

    @Override
    public final void dispose()
    {
        super.dispose();

        cellGrid.dispose();
        itemGrid.dispose();
        header.dispose();
        sectionSelector.dispose();
    }

    @Override
    public final void fireListeners()
    {
        super.fireListeners();

        cellGrid.fireListeners();
        itemGrid.fireListeners();
        header.fireListeners();
        sectionSelector.fireListeners();
    }

    @Override
    public void onBoundsChanged()
    {
        // Layout order matters: the column is laid out first, then the header fixes its width, the
        // strip sits right of it with the width left over, and the column and grid are placed from
        // the strip's height and the column's content width.
        cellGrid.layout();

        header.scrollRange = boundsHeight;
        header.layout(originX, originY, boundsWidth, Integer.MAX_VALUE);

        sectionSelector.viewportWidth = boundsWidth - header.boundsWidth;
        sectionSelector.layout(originX + header.boundsWidth, originY, Integer.MAX_VALUE, Integer.MAX_VALUE);

        cellGrid.setMargins(boundsWidth, boundsHeight);

        float contentWidth = cellGrid.getContentWidth();

        cellGrid.setBounds(new Rect(originX, originY + sectionSelector.boundsHeight,
                                             header.boundsWidth, 0),
                new Rect(originX + header.boundsWidth, originY + sectionSelector.boundsHeight * 0.5F, 0, 0));

        cellGrid.layout(originX + header.boundsWidth, originY,
                              sectionSelector.boundsWidth, sectionSelector.boundsHeight + contentWidth);

        itemGrid.layout(originX + header.boundsWidth, originY + sectionSelector.boundsHeight,
                        sectionSelector.boundsWidth, contentWidth);

        super.onBoundsChanged();

        if(needsRelayout)
        {
            // The flag is cleared before refreshSections, whose own onBoundsChanged call would
            // otherwise run the refresh again.
            needsRelayout = false;

            refreshSections();
        }
    }

    @Override
    public final void draw(BatchRenderer renderer, float delta)
    {
        // The header corner is drawn first, outside the three scissored batches below.
        header.drawHeader(renderer, delta);

        LayerPolygonSpriteBatch spriteBatch = renderer.nextEntry().batch;

        // top flips the view's y against the display height for the scissor; bottom is the x where
        // the header column ends.
        int top = Math.round(Display.getHeight() - boundsHeight - originY);
        int bottom = (int) (header.originX + header.boundsWidth);

        // section strip, scrolled horizontally only
        spriteBatch.setScissor(bottom, top, (int) (boundsWidth - bottom + originX), (int) boundsHeight + (int) originY);

        transform.setToTranslation(scrollX, 0, 0);
        spriteBatch.setProjectionMatrix(transform);
        spriteBatch.begin();

        // The column gets the negated scroll as offsets, while the batch translation carries the
        // horizontal part.
        cellGrid.setOffsets(-scrollX, -scrollY);
        cellGrid.draw(renderer, delta);
        cellGrid.paintColumns(renderer);

        sectionSelector.setScroll(-scrollX);
        sectionSelector.draw(renderer, delta);

        spriteBatch = renderer.nextEntry().batch;

        // header column, scrolled vertically only
        spriteBatch.setScissor((int) (originX), top, (int) (boundsWidth), (int) (boundsHeight - sectionSelector.boundsHeight));

        transform.setToTranslation(0, scrollY, 0);
        spriteBatch.setProjectionMatrix(transform);
        spriteBatch.begin();

        // The header gets the negated vertical scroll so its draw culls rows against the visible
        // window.
        header.scrollOffset = -scrollY;
        header.draw(renderer, delta);

        cellGrid.paintRows(renderer);

        spriteBatch = renderer.nextEntry().batch;

        // grid content, scrolled in both directions
        transform.setToTranslation(scrollX, scrollY, 0);
        spriteBatch.setProjectionMatrix(transform);

        int w = (int) (header.originX + header.boundsWidth);

        spriteBatch.setScissor(w, top, (int) (boundsWidth - w + originX), (int) (boundsHeight - sectionSelector.boundsHeight));
        spriteBatch.begin();

        itemGrid.draw(renderer, delta);

        renderer.endBatch(null);

        drawScrollbar(renderer);
    }

    @Override
    public final boolean getPriority()
    {
        // A higher-priority gesture drops any drag selection and press in the grid.
        return itemGrid.getPriority();
    }

    @Override
    public final void touchDown(int x, int y, int pointer, int button)
    {
        if(!enabled)
        {
            return;
        }

        if(containsPoint(x, y))
        {
            int scrolledX;

            // A touch at or right of the strip's origin, once shifted by the horizontal scroll,
            // goes to the strip first with y pinned to the strip's middle; if the strip does not
            // take it, the header gets the scrolled x.
            if((scrolledX = (int) (x + scrollX)) >= sectionSelector.originX)
            {
                boolean success = sectionSelector.onDown(x,
                        (int) (sectionSelector.originY + sectionSelector.boundsHeight * 0.5F),
                        pointer, button);

                if(success)
                {
                    return;
                }
            }

            header.onDown(scrolledX, y, pointer, button);
        }
        else
        {
            // Touches outside both the header and the strip go to the grid unshifted.
            itemGrid.onDown(x, y, pointer, button);
        }
    }

    @Override
    public final void touchUp(int x, int y, int pointer, int button)
    {
        if(!enabled)
        {
            return;
        }

        // Routed the same way as touchDown, so a release reaches the part that got the press.
        if(containsPoint(x, y))
        {
            int scrolledX;

            if((scrolledX = (int) (x + scrollX)) >= sectionSelector.originX)
            {
                boolean success = sectionSelector.onUp(x,
                        (int) (sectionSelector.originY + sectionSelector.boundsHeight * 0.5F),
                        pointer, button);

                if(success)
                {
                    return;
                }
            }

            header.onUp(scrolledX, y, pointer, button);
        }
        else
        {
            itemGrid.onUp(x, y, pointer, button);
        }
    }

    @Override
    public final void touchDragged(int x, int y, int pointer)
    {
        if(!enabled)
        {
            return;
        }

        if(containsPoint(x, y))
        {
            int scrolledX;

            if((scrolledX = (int) (x + scrollX)) >= sectionSelector.originX)
            {
                boolean success = sectionSelector.onDragged(x,
                                        (int) (sectionSelector.originY + sectionSelector.boundsHeight * 0.5F),
                                        pointer);

                if(success)
                {
                    return;
                }
            }

            header.onDragged(scrolledX, y, pointer);
        }
        else
        {
            itemGrid.onDragged(x, y, pointer);
        }
    }

    private boolean containsPoint(int x, int y)
    {
        // The point counts when its scrolled y falls on the strip at the strip's own x, or its
        // scrolled x falls on the header at the header's own y, so each test checks only one axis.
        float y2 = y + scrollY;
        float x2 = x + scrollX;

        return sectionSelector.containsPoint(sectionSelector.originX, y2) ||
               header.containsPoint(x2, header.originY);
    }
}
