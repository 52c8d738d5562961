/*
 * Single-track USB recorder that forwards playback, transport and value changes to the host
 * controller as "dsp" actions. The constructor passes the setup handler on to the base recorder
 * along with the monitor. Each request builds a fresh Config whose key comes from the host
 * processor's single-track methods. Like the setup handler, it reports no channels and creates no
 * connection.
 */
package blob.usb3;

import blob.wingsettings.Config;
import blob.mixer38.MixerDevice;
import blob.paths.EventRouter;
import blob.filelist.FileEntry;
import blob.mixer37.MixerBase;
import blob.binding3.MaxFloatProperty;
import blob.recorder2.SingleTrackRecorder;
import blob.track.Track;

public final class DspSourceHandler extends SingleTrackRecorder {
   private final MixerDevice host;

   public DspSourceHandler(DspSetupHandler setupHandler, UsbStateMonitor monitor, MixerDevice host) {
      super(setupHandler, monitor);
      this.host = host;
   }

   @Override
   public final void setPlaybackMode(int index) {
      // The key combines the entry's own index and its flagged state, not the list position.
      FileEntry entry = this.tracks.get(index);
      EventRouter router = this.host.getController();
      Config config;
      (config = new Config()).key = this.host.processor.singleTrack(entry.index, entry.flagged);
      router.invokeAction("dsp", config);
   }

   @Override
   public final MaxFloatProperty[] getChannels() {
      return new MaxFloatProperty[0];
   }

   @Override
   public final Track createConnection(MixerBase<?> mixer) {
      return null;
   }

   @Override
   public final void setVolumeLevel(int command) {
      // Mapping: 0 sends mode 1, 1 sends 2, 5 sends 0 and 6 sends 4. Unlike the multitrack
      // handler, code 2 here sends nothing.
      switch(command) {
      case 0:
         this.sendDspCommand(1);
         return;
      case 1:
         this.sendDspCommand(2);
         return;
      case 5:
         this.sendDspCommand(0);
         return;
      case 6:
         this.sendDspCommand(4);
      default:
      }
   }

   @Override
   public final void setActive(int value) {
      EventRouter router = this.host.getController();
      Config config;
      (config = new Config()).key = this.host.processor.singleTrackValue(value);
      router.invokeAction("dsp", config);
   }

   private void sendDspCommand(int mode) {
      EventRouter router = this.host.getController();
      Config config;
      (config = new Config()).key = this.host.processor.singleTrackMode(mode);
      router.invokeAction("dsp", config);
   }
}
