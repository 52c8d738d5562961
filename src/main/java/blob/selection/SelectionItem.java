package blob.selection;

import blob.element.Disposable;
import blob.renderer.BatchRenderer;
import blob.screen2.ScreenManager;
import blob.common.Pair;
import blob.util.Action;

public interface SelectionItem<T> extends Disposable
{
    void setSections(Sections<T> sect);

    /**
     * Called each frame with the item's index in the list.
     */
    void draw(BatchRenderer renderer, SelectableList<T> list, int index);

    void onSelected(TreeHit<T> cell);

    void showLabel(ScreenManager context, TreeHit<T> cell, String s);

    Pair<TreeNode<T>, TreeItem<T>> getPair();

    /**
     * The runnable must be called to end the selection state of the list.
     */
    void onRange(ScreenManager context, SelectableList.Range<T> range, Action runnable);

    /**
     * Applies the value of a cell picked in a range selection to this item; items that take no
     * values from a range leave it.
     */
    default void setPayload(Object value)
    {
    }
}
