/*
 * Puts a ReorderList of ReorderItems inside a vertical ScrollPane so that reordering can happen
 * inside a scrolled area. addItem wraps each content in a ReorderItem, tells the content its
 * index, and appends it.
 */
package blob.tree;

import blob.scene5.Actor;
import blob.widget3.ActorPanel;
import blob.screen2.ScreenManager;
import blob.scroll.ScrollPane;
import blob.scroll.ScrollPaneY;
import blob.ui.PositionListener;
import blob.containers.IntListener;

/**
 * Generic drag-to-reorder container.
 *
 * @param <T> Content type (must be Actor with IntListener)
 */
public final class ReorderContainer<T extends Actor & IntListener> extends ActorPanel  {
    private final ReorderList<ReorderItem<T>> list;
    private final ScrollPane dragHelper = new ScrollPaneY(screenMgr);

    public ReorderContainer(ScreenManager manager, PositionListener listener) {
        super(manager);
        this.list = new ReorderList<>(manager, listener);
        dragHelper.addChild(list);
        addChild(dragHelper);
    }

    public final void addItem(T content) {
        ReorderItem<T> item = new ReorderItem<>(screenMgr, content);
        // The child count before appending equals the new item's index. After a reorder,
        // ReorderList.moveItem sends each content its new index through onSelect.
        content.onSelect(list.getChildCount());
        list.addChild(item);
    }

    @Override
    public final void onBoundsChanged() {
        // The list is laid out first with a nominal height of 1. ReorderList.layoutItems replaces
        // that height with one derived from its item count, and the scroll pane then gets the full
        // bounds.
        list.layout(originX, originY, boundsWidth, 1);
        dragHelper.layout(originX, originY, boundsWidth, boundsHeight);
    }
}
