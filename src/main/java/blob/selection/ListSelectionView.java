/*
 * Adapts the generic selection view to tracks of items. setTracks turns a TrackList into one
 * section per track, each holding one entry per child item labelled with its displayed name. The
 * cell factory given to the superclass renders each entry as a DataWidget bound to that item.
 */
package blob.selection;

import blob.routing17.Item;
import blob.routing17.Track;
import blob.routing17.TrackList;
import blob.screen2.ScreenManager;
import blob.common.Pair;
import blob.widget2.DataWidget;

public final class ListSelectionView extends SelectionView<Pair<Track<Item>, Item>>
{
    public ListSelectionView(ScreenManager context, int columns)
    {
        super(context, columns, (itemContext, entry) ->
        {
            blob.routing17.Item value = entry.data.second;

            DataWidget label = new DataWidget(itemContext, entry.label);
            label.bind(value);

            return label;
        });

        // Setting layoutReady here means later setItems calls ask for a section refresh on the
        // next onBoundsChanged.
        setSectionsVisible();
    }

    public final void setTracks(TrackList<blob.routing17.Item> items)
    {
        Sections<Pair<Track<blob.routing17.Item>, blob.routing17.Item>> items2 = buildSections(items);
        setSections(items2);
    }

    private static Sections<Pair<Track<blob.routing17.Item>, blob.routing17.Item>> buildSections(TrackList<blob.routing17.Item> items)
    {
        Sections<Pair<Track<blob.routing17.Item>, blob.routing17.Item>> model = new Sections<>();

        for(Track<blob.routing17.Item> track : items)
        {
            TreeNode<Pair<Track<blob.routing17.Item>, blob.routing17.Item>> symb = new TreeNode<>();

            symb.title = track.name;

            for(blob.routing17.Item item : track.children)
            {
                TreeItem<Pair<Track<blob.routing17.Item>, blob.routing17.Item>> symb2 = new TreeItem<>();
                symb2.label = item.getDisplayedName();
                // The entry's data pairs the owning track with the item, and the factory above
                // reads the item back as data.second.
                symb2.data = new Pair<>(track, item);

                symb.children.add(symb2);
            }

            model.list.add(symb);
        }

        return model;
    }
}
