/*
 * Wraps a SelectableList in a popup and forwards the list's clicks and long clicks to listeners
 * set on the popup. The panel registers itself as the list's selection listener. Its onClick and
 * onLongClick pass the id on and then call requestFocus. Before the popup is shown, each item's
 * change listener is removed if no long-click handler was set. The height grows with the item
 * count but is capped by the available height.
 */
package blob.popup;

import blob.buttons.ToggleButton;
import blob.ui.ClickListener;
import blob.ui.LongClickListener;
import blob.ui.Metrics;
import blob.tree.SelectableList;
import blob.screen2.ScreenManager;

public class ContentPanel<T extends SelectableList<?,?>> extends AbstractPopup
    implements ClickListener, LongClickListener
{
    public final T content;
    protected ClickListener clickListener;
    protected LongClickListener longClickListener;


    public ContentPanel(ScreenManager context, T content )
    {
        super(context);
        this.content = content;
        // This makes the panel the list's selection listener, which routes list selections through
        // this panel's click methods.
        content.selectionListener = this;
        addChild(content);
    }

    public final void setClickListener(ClickListener listener)
    {
        this.clickListener = listener;
    }

    @Override
    public final void show()
    {
        // if there's no long click handler, disable long clicks
        // on the entire list
        if ( longClickListener == null )
        {
            // This check runs only in show(), so a long-click listener set after showing does not
            // restore the items' change listeners.
            for ( ToggleButton item : content.getItems() )
            {
                item.setChangeListener( null );
            }
        }
        super.show();
    }

    public final void selectIndex(int index) {
        content.select(index);
    }

    @Override
    protected float contentHeightFor( float contentWidth, float maxHeight )
    {
        // never taller than the available height
        final int itemC = content.getItems().size();

        // The height is one row plus one and a half gaps per item. For example, 4 items want 4 row
        // heights plus 6 gaps.
        final float wantedHeight = itemC * Metrics.rowHeight + itemC * Metrics.gap * 1.5f;
        // Three gaps are kept free below the maximum height. When the cap applies, the list gets
        // less room than its items want.
        return Math.min( wantedHeight, maxHeight - Metrics.gap * 3.0f );
    }

    @Override
    protected void layoutContent(float contentX, float contentY, float contentWidth, float contentHeight)
    {
        content.layout( contentX, contentY, contentWidth, contentHeight );
    }

    @Override
    public void onClick( int id )
    {
        // clickListener starts as null, so setClickListener must be called before the first click,
        // or this line throws NullPointerException.
        clickListener.onClick( id );
        // requestFocus is called after the listener has run.
        requestFocus();
    }

    @Override
    public void onLongClick(int id)
    {
        if ( longClickListener != null )
        {
            longClickListener.onLongClick( id );
        }
        // requestFocus runs even when no long-click listener handles the id.
        requestFocus();
    }
}
