/*
 * Fills a view from an Item, an optional Track entry, its row number and the mixer.
 */
package blob.panels;

import blob.mixer37.MixerBase;
import blob.routing17.Item;
import blob.routing17.Track;

public interface ItemBinder {

   void bind(Item kind, Track<?> entry, int row, MixerBase<?> app);

}
