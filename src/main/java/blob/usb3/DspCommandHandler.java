/*
 * Multitrack recorder that turns UI requests into "dsp" actions on the host's controller. Each
 * entry point asks the host's processor for a key, puts it in a fresh Config and invokes the
 * action. setVolumeLevel() maps command codes to mode numbers. sendMode() then picks the normal or
 * alternate mode key from the inherited source value. setPlaybackMode() and setActive() send a
 * track key and a value key directly.
 */
package blob.usb3;

import blob.wingsettings.Config;
import blob.mixer38.MixerDevice;
import blob.paths.EventRouter;
import blob.filelist.FileEntry;
import blob.recorder2.MultitrackRecorder;

public final class DspCommandHandler extends MultitrackRecorder {
   private final MixerDevice host;

   public DspCommandHandler(UsbStateMonitor monitor, MixerDevice host) {
      super(monitor);
      this.host = host;
   }

   @Override
   public final void setVolumeLevel(int command) {
      // Mapping: 0 sends mode 1, 1 sends 2, 2 sends 3, 5 sends 0 and 6 sends 4. Any other code,
      // such as 3 or 4, sends nothing.
      switch(command) {
      case 0:
         this.sendMode(1);
         return;
      case 1:
         this.sendMode(2);
         return;
      case 2:
         this.sendMode(3);
         return;
      case 5:
         this.sendMode(0);
         return;
      case 6:
         this.sendMode(4);
      default:
      }
   }

   private void sendMode(int mode) {
      EventRouter router = this.host.getController();
      // The alternate key is used when the inherited source value is 3 or when the mode is 3. So
      // command 2, which sends mode 3, always takes the alternate path.
      if(this.source.getValue().intValue() != 3 && mode != 3) {
         Config config;
         (config = new Config()).key = this.host.processor.multitrackMode(mode);
         router.invokeAction("dsp", config);
      } else {
         Config config;
         (config = new Config()).key = this.host.processor.alternateMultitrackMode(mode);
         router.invokeAction("dsp", config);
      }
   }

   @Override
   public final void setPlaybackMode(int index) {
      // Sends the entry's own index field, not the list position. The entry at position 0 might
      // carry index 5, for example.
      FileEntry entry = this.tracks.get(index);
      EventRouter router = this.host.getController();
      Config config;
      (config = new Config()).key = this.host.processor.multitrackTrack(entry.index);
      router.invokeAction("dsp", config);
   }

   @Override
   public final void setActive(int value) {
      EventRouter router = this.host.getController();
      Config config;
      (config = new Config()).key = this.host.processor.multitrackValue(value);
      router.invokeAction("dsp", config);
   }
}
