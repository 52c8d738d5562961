/*
 * Text model showing the file name at the player's current track index. It listens to trackIndex,
 * holds "" until the first change, and keeps its old text when the index is out of range.
 */
package blob.usbtrack;

import blob.adapter2.DataAdapter;
import blob.player2.DisplayText;
import blob.model3.DataListener;
import blob.observable.ObservableList;
import blob.usb2.MultitrackUsbPlayer;

public final class SelectedIndexBinder extends DataAdapter<String> implements DataListener
{
   private final MultitrackUsbPlayer source;

   public SelectedIndexBinder(MultitrackUsbPlayer source)
   {
      super("");
      this.source = source;
      source.trackIndex.addListener(this);
   }

   private void updateValue(Integer notifier, Object originator)
   {
      ObservableList list = source.files;
      if ((notifier < 0) || (notifier >= list.size()))
      {
         return;
      }
      setValue(((DisplayText) list.get(notifier)).getText(), originator);
   }

   @Override
   public final void dataChanged(Object notifier, Object originator)
   {
      // The notifier argument is taken to be the new Integer index itself, not the model that
      // changed.
      updateValue((Integer) notifier, originator);
   }
}
