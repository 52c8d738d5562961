/*
 * Text model showing the label at the selected index of one of two lists. It listens to both the
 * alternate switch and the index. On each change it reads from the alternate list when the switch
 * is true, and from the primary list otherwise. It holds "" until the first change.
 */
package blob.labels3;

import blob.adapter2.DataAdapter;
import blob.player2.DisplayText;
import blob.player2.PlayerDevice;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.observable.ObservableList;

public final class IndexedListBinder extends DataAdapter<String> implements DataListener
{
   private final PlayerDevice primaryList;
   private final PlayerDevice alternateList;
   private final Model<Boolean> useAlternate;
   private final Model<Integer> selectedIndex;

   public IndexedListBinder(PlayerDevice primaryList, Model<Integer> selectedIndex,
                            Model<Boolean> useAlternate, PlayerDevice alternateList)
   {
      super("");
      this.primaryList = primaryList;
      this.alternateList = alternateList;
      this.useAlternate = useAlternate;
      this.selectedIndex = selectedIndex;
      useAlternate.addListener(this);
      selectedIndex.addListener(this);
   }

   @Override
   public final void dataChanged(Object notifier, Object originator)
   {
      ObservableList list = primaryList.getLabelSource();
      if (useAlternate.getValue())
      {
         list = alternateList.getLabelSource();
      }
      int index;
      // A negative index, or one at or past the chosen list's size, leaves the text unchanged
      // instead of throwing.
      if (((index = selectedIndex.getValue()) < 0) || (index >= list.size()))
      {
         return;
      }
      setValue(((DisplayText) list.get(index)).getText(), originator);
   }
}
