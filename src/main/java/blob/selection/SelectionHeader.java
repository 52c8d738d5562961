/*
 * Draws the side column of item names plus a corner with FROM and TO labels over a line mesh. Rows
 * are children, replaced on the main thread by setItemNames, or by onSelected with a factory, and
 * getItemName reads a row's text back for range labels and taps. onBoundsChanged lays out the
 * labels and rows and builds the mesh that drawHeader draws, so it must run before drawHeader.
 * SelectionView sets scrollOffset and scrollRange before draw, which culls rows to that window.
 */
package blob.selection;

import blob.widget3.ActorGroup;
import blob.shape.QuadMeshBuilder;
import blob.renderer.BatchRenderer;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.timing2.SyncRunnable;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.ui.tabs.DelegatingWidget;
import blob.clickable.ClickableWidget;

import com.badlogic.gdx.graphics.g2d.n;

import java.util.List;

public final class SelectionHeader<T> extends ActorGroup<Actor>
{
    protected final TreeColumn<T> header;
    private final Label fromLabel = new Label(screenMgr, "FROM", 2);
    private final Label toLabel = new Label(screenMgr, "TO", 1);
    private final float labelWidth, labelHeight;

    private n headerIcon;

    /**
     * Set by SelectionView: scrollOffset is the vertical scroll and scrollRange the visible height
     * used by draw; onDown also reads scrollOffset.
     */
    float scrollOffset, scrollRange;
    /**
     * Number of rows onSelected asks the factory for, kept equal to the item count by
     * SelectionView.
     */
    int itemCount;

    public SelectionHeader(ScreenManager context, TreeColumn<T> column, SelectionStyle style)
    {
        super(context);

        header = column;
        labelWidth = style.borderColor;
        labelHeight = column.gap;
    }

    public final void setLabels(String from, String to)
    {
        fromLabel.setText(from);
        toLabel.setText(to);
    }

    public final void setItemNames(List<String> list)
    {
        new SyncRunnable(() ->
        {
            clearSelection();

            for(String item : list)
            {
                addChild(new Label(screenMgr, item));
            }
        }).runOnMainThread();
    }

    public final String getItemName(int index)
    {
        // Past the end, or when the child holds no text, this returns an empty string.
        if(index >= children.size())
        {
            return "";
        }

        Actor item = children.get(index);

        // Rows may be wrapped in a DelegatingWidget or a ClickableWidget; one level of wrapping is
        // removed before looking for a Label.
        if(item instanceof DelegatingWidget)
        {
            item = ((DelegatingWidget<?>) item).wrapped;
        }
        else if(item instanceof ClickableWidget)
        {
            item = ((ClickableWidget<?>) item).widget;
        }

        if(item instanceof Label)
        {
            return ((Label) item).getText();
        }

        return "";
    }

    public interface RowFactory<T>
    {
        Actor create(ScreenManager context, int index);
    }

    public final void onSelected(RowFactory<T> factory)
    {
        new SyncRunnable(() ->
        {
            clearSelection();

            for(int i = 0; i < itemCount; i++)
            {
                addChild(factory.create(screenMgr, i));
            }
        }).runOnMainThread();
    }

    @Override
    public final void onBoundsChanged()
    {
        float childHeight = header.rowHeight;
        // maxHeight spans the two label rows plus one gap: rowHeight 40 and gap 4 give 84.
        float maxHeight = childHeight + (childHeight * 1) + labelHeight;

        // The width is fixed at 120 scaled units, whatever bounds are passed in; only the height
        // follows the column.
        float w = 120 * Metrics.scale;

        boundsHeight = header.boundsHeight;
        boundsWidth  = w;

        // Example at scale 1: width 120, labelW 72 and labelX 18 put FROM at originX + 30 in the
        // first row and TO at originX + 18 in the second.
        float labelW = boundsWidth * 0.6F;

        float labelX = boundsWidth * 0.15F;

        fromLabel.layout(originX + w - labelW - labelX, originY, labelW, childHeight);
        toLabel.layout(originX + labelX, originY + childHeight, labelW, childHeight);

        float rowsTop = originY + maxHeight + labelHeight;

        for(int i = 0; i < children.size(); i++)
        {
            Actor item = children.get(i);

            item.layout(originX, rowsTop + (childHeight * i + (i - 1) * labelHeight), w, childHeight);
        }

        QuadMeshBuilder line = new QuadMeshBuilder(1);

        line.addLine(originX, originY, originX + boundsWidth,
                                      originY + maxHeight, labelHeight);

        headerIcon = line.build(pixelRegion);
    }

    @Override
    public final boolean onDown(int x, int y, int pointer, int button)
    {
        // Touches whose y, after removing the scroll, is at or before the bottom edge of the TO
        // label are reported as unhandled.
        float limit = toLabel.originY + toLabel.boundsHeight;

        if(y - scrollOffset <= limit)
        {
            return false;
        }

        return super.onDown(x, y, pointer, button);
    }

    @Override
    public final void draw(BatchRenderer renderer, float delta)
    {
        float top = originY + scrollOffset;
        float end = top + scrollRange;

        // only draw the rows inside the visible range
        for(int i = 0; i < children.size(); i++)
        {
            Actor child = children.get(i);

            // A row is skipped only when it ends before top or starts after end, so partly visible
            // rows are still drawn.
            if(child.originY + child.boundsHeight < top ||
               child.originY > end)
            {
                continue;
            }

            child.draw(renderer, delta);
        }
    }

    /**
     * headerIcon must already have been built by onBoundsChanged; it is drawn at the batch origin
     * before the two labels.
     */
    public final void drawHeader(BatchRenderer renderer, float delta)
    {
        renderer.a(labelWidth);

        renderer.drawAt(headerIcon, 0.0F, 0.0F);

        fromLabel.draw(renderer, delta);
        toLabel.draw(renderer, delta);
    }
}
