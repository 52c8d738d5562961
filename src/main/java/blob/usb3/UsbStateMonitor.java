/*
 * Watches an integer preference on the mixer and turns its low bits into a USB state of 0, 1 or 2
 * with a matching status text. The constructor registers the preference with the controller and
 * subscribes to it. Each change then arrives through dataChanged() and runs onUsbState(), which
 * publishes the state model and then the text model. The two models are exposed through getIndex()
 * and getName().
 */
package blob.usb3;

import blob.util.BitUtils;
import blob.adapter2.DataAdapter;
import blob.mixer38.MixerDevice;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.prefs.IntPref;
import blob.recorder2.ChannelParams;

public final class UsbStateMonitor implements DataListener, ChannelParams {
   /**
    * Starts at 2 while the text starts empty. Both change only when the preference reports a
    * value.
    */
   final Model<Integer> state = DataAdapter.of(Integer.valueOf(2));
   final Model<String> statusText = DataAdapter.ofString("");

   public UsbStateMonitor(MixerDevice device) {
      // The key comes from the device's processor, and 0 and 3 are passed to the preference as
      // given.
      Model pref = new IntPref(device.getController(), device.processor.usbStateKey(), 0, 3);
      device.getController().addHandler(pref);
      pref.addListener(this);
   }

   @Override
   public final Model<Integer> getIndex() {
      return this.state;
   }

   @Override
   public final Model<String> getName() {
      return this.statusText;
   }

   // Bit 0 means preparing, bit 2 means ready; neither means removed
   private void onUsbState(Integer value, Object origin) {
      // Only the low 8 bits are examined.
      int flags = value.intValue() & 255;
      value.intValue();
      value.intValue();
      int usbState = 0;
      if(BitUtils.isBitSet(flags, 0)) {
         usbState = 1;
      }

      // Checked after bit 0, so when both bits are set the state is 2. For example, 5 (binary 101)
      // gives 2, 1 gives 1 and 8 gives 0.
      if(BitUtils.isBitSet(flags, 2)) {
         usbState = 2;
      }

      // The caller's origin is forwarded for the state, but the text update below uses this
      // monitor as its origin.
      this.state.setValue(Integer.valueOf(usbState), origin);
      this.announceState(usbState);
   }

   private void announceState(int usbState) {
      if(usbState == 2) {
         this.statusText.setValue("USB ready", this);
      } else if(usbState == 1) {
         this.statusText.setValue("USB preparing...", this);
      } else if(usbState == 0) {
         this.statusText.setValue("USB removed", this);
      }

   }

   @Override
   public final void dataChanged(Object value, Object origin) {
      // The cast expects an Integer, as the registered integer preference supplies.
      this.onUsbState((Integer)value, origin);
   }
}
