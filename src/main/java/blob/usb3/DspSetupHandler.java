/*
 * Setup-stage USB recorder that exposes no channels and no connection. Its only effect is turning
 * two command codes into "dsp" actions through the host controller. Each action gets a fresh
 * Config whose key comes from the host processor's setupMode().
 */
package blob.usb3;

import blob.wingsettings.Config;
import blob.mixer38.MixerDevice;
import blob.paths.EventRouter;
import blob.mixer37.MixerBase;
import blob.binding3.MaxFloatProperty;
import blob.recorder2.UsbRecorder;
import blob.track.Track;

public final class DspSetupHandler extends UsbRecorder {
   private final MixerDevice host;

   public DspSetupHandler(UsbStateMonitor monitor, MixerDevice host) {
      super(monitor);
      this.host = host;
   }

   @Override
   public final MaxFloatProperty[] getChannels() {
      // A new empty array on each call, never null.
      return new MaxFloatProperty[0];
   }

   @Override
   public final Track createConnection(MixerBase<?> mixer) {
      // No track is created, so callers receive null.
      return null;
   }

   @Override
   public final void setVolumeLevel(int command) {
      // Only 0 (mode 1) and 2 (mode 3) send anything. Every other code is ignored.
      switch(command) {
      case 0:
         this.sendDspCommand(1);
         return;
      case 2:
         this.sendDspCommand(3);
      default:
      }
   }

   private void sendDspCommand(int mode) {
      EventRouter router = this.host.getController();
      Config config;
      (config = new Config()).key = this.host.processor.setupMode(mode);
      router.invokeAction("dsp", config);
   }
}
