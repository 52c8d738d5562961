/*
 * Keeps a set of selectors marked to match a track model. It registers itself on the model when
 * constructed and unregisters in dispose. Each update marks an item selected only when its item is
 * the given track. Updates do nothing until enabled is set, and enabled starts false.
 */
package blob.selection3;

import blob.channelstrip.ChannelStrip;
import blob.element.Disposable;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.track.Track;
import blob.ui.ItemSelector;

import java.util.ArrayList;
import java.util.List;

public final class SelectionGroup implements Disposable, DataListener
{
   private final List<ItemSelector> items = new ArrayList<ItemSelector>();
   private final Model<Track> source;
   public boolean enabled;

   public SelectionGroup(Model<Track> source)
   {
      this.enabled = false;
      (this.source = source).addListener(this);
   }

   @Override
   public final void dispose()
   {
      source.removeListener(this);
      items.clear();
   }

   public final void addItem(ChannelStrip strip)
   {
      items.add(strip);
   }

   public final void refresh()
   {
      updateSelection(source.getValue());
   }

   private void updateSelection(Track activeTrack)
   {
      if (!enabled)
      {
         return;
      }

      for (ItemSelector item : items)
      {
         // The match is by reference, so only the very same track object counts.
         item.setSelected(item.getSelectedItem() == activeTrack);
      }
   }

   @Override
   public final void dataChanged(Object oldState, Object newState)
   {
      updateSelection((Track) oldState);
   }
}
