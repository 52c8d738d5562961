/*
 * Common interface for layers. It covers identity and kind, ChannelSlot state, an ordered mutable
 * item list with add, move, find and removal, and persistence through load and save against a
 * LayerSpec. getSelectedItem defaults to null; SelectionLayer returns its selected track instead.
 */
package blob.layers;

import blob.items.Item;
import blob.items.ItemFactory;
import blob.mixer37.MixerBase;
import blob.track.Track;
import blob.spec.LayerSpec;
import blob.mixer12.ChannelTrack;
import blob.mixer12.TrackManager;

import java.util.List;

public interface LayerItem {

    int getKind();

    String getName();

    void setName(String name);

    ChannelSlot getState();

    boolean canAddMore();

    boolean isFixed();

    boolean isFlagged();

    int getIndex();

    void release();

    int size();

    void move(int fromIndex, int toIndex);

    int add(Item item);

    void addTrack(ChannelTrack track);

    Item find(Track track, int slot);

    void removeAt(int index);

    void remove(Item item);

    List<Item> getItems();

    default Track getSelectedItem() {
        return null;
    }

    boolean load(LayerSpec spec, ItemFactory itemFactory, TrackManager trackManager, MixerBase<?> mixerBase);

    LayerSpec save(ItemFactory factory);
}
