package blob.popup;

import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.common.GroupedBucket;
import blob.common.Named;
import blob.adapter2.DataAdapter;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.screen2.ScreenManager;
import blob.tree.StringListView;
import blob.ui.ClickListener;
import blob.ui.Metrics;

import java.util.Collections;
import java.util.List;

/**
 * Two lists side by side: the groups on the left, the items of the
 * selected group, sorted by name, on the right.
 *
 * @param <T> item type
 */
public final class SelectionPanel<T extends Named> extends AbstractPopup implements ClickListener, DataListener
{
    private final StringListView groupList = new StringListView( screenMgr );
    private final StringListView itemList = new StringListView( screenMgr );

    private final SelectionCallback<T> callback;

    private final Model<Integer> selectedIndex =  DataAdapter.of( 0 );

    private final List<GroupedBucket<T>> groups;

    /**
     * Returning true from selected() closes the popup; false keeps it open for more picks.
     */
    public interface SelectionCallback<T extends Named>
    {
        /**
         * @param group which we're displaying
         * @param item which we clicked
         * @return true to finish the selection
         */
        boolean selected(GroupedBucket<T> group, T item );
    }

    public SelectionPanel(ScreenManager context,
                          List<GroupedBucket<T>> tabSpec,
                          SelectionCallback<T> callback) {
        super(context);

        this.callback = callback;
        addChild( this.groupList );
        addChild( this.itemList );
        // The item list reports clicks to this panel, while group selection goes through
        // selectedIndex and dataChanged.
        itemList.selectionListener = this;

        groupList.bindSelection(selectedIndex);
        selectedIndex.addListener( this );
        this.groups = tabSpec;

        // load labels for the group spec
        for ( GroupedBucket<T> group : groups ) {
            groupList.addValue( group.key );
        }
        // select the first group
        selectedIndex.setValue( 0, this /*causes callback*/);
    }

    /**
     * @param group name that match with given key
     *
     */
    public final void selectGroup( String group ) {
        for ( int i = 0; i < groups.size(); i++ ) {
            // Only the first group with a matching key is selected; an unknown key leaves the
            // selection unchanged.
            if ( groups.get( i ).key.equals( group ) ) {
                selectedIndex.setValue( i, this );
                return;
            }
        }
    }

    public final void selectItem(T item) {
        for ( int i = 0; i < groups.size(); i++ ) {
            final GroupedBucket<T> group = groups.get( i );
            for ( int j = 0; j < group.items.size(); j++ ) {
                // Items are compared by identity, not equals, so only the same instance is found.
                if (group.items.get( j ) == item) {
                    // The group must load first so that itemList holds its items before index j is
                    // selected.
                    selectedIndex.setValue( i, this ); // let it load the items
                    for ( j = 0; group.items.get( j ) != item; j++ ) { }
                    itemList.select( j );
                    return;
                }
            }
        }
    }

    @Override
    protected final void layoutContent( float x, float y, float width, float height )
    {
        LinearLayout row = new HorizontalLayout( 2, Metrics.gap );
        row.crossSizeMode = 1;
        row.addChild( groupList );
        row.addChild( itemList );
        row.build().layout( x, y, width, height );
    }

    @Override
    public final void onClick( int index )
    {
        final GroupedBucket<T> group = groups.get( selectedIndex.getValue().intValue() );
        // The click index maps to group.items because loadGroup sorts that list in place before
        // listing names in the same order.
        final T item =  group.items.get( index );
        if (((SelectionCallback)callback).selected( group, item ))
            requestFocus();
    }

    /**
     * When user selects a tab from the list
     */
    private void loadGroup(Integer selection)
    {
        final GroupedBucket<T> group = groups.get( selection );

        itemList.clearItems();

        // sort items by name
        Collections.sort( group.items, ( T item1, T item2) ->
            item1.getName().compareToIgnoreCase( item2.getName() ) );

        for ( T ent : group.items ) {
            itemList.addValue( ent.getName() );
        }
    }

    @Override
    public final void dataChanged(Object identifier, Object newData)
    {
        // The listener identifier is treated as the new group index.
        loadGroup( (Integer) identifier);
    }
}
