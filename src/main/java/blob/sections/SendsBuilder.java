/*
 * Builds a StereoSendPair for the channel with a master fader, an on switch and, when
 * hasChannel(10) holds, both stereo flags. It then adds one LevelSend per channel of each route
 * segment, in segment order. Each send gets level, on and a tap param registered with the
 * registry. Pan is bound only in multi-bank mode when hasChannel(11) holds.
 */
package blob.sections;

import blob.model3.Model;
import blob.modules2.ModuleController;
import blob.mixer14.Segment;
import blob.sends.LevelSend;
import blob.sends.SendGroup;
import blob.sends.SendGroupBuilder;
import blob.sends.SendSlot;

import java.util.ArrayList;
import java.util.List;

public final class SendsBuilder extends SendGroupBuilder<ModuleController> {
   public SendsBuilder(ModuleController module) {
      super(module);
   }

   @Override
   public final SendGroup create() {
      StereoSendPair group;
      (group = new StereoSendPair(this.context.model)).setFader(this.floatParam(this.factory.pathBuilder.horizontalLine(), this.io.levelScale));
      group.setOn(this.boolParam(this.factory.pathBuilder.verticalLine(), true));
      if (this.factory.hasChannel(10)) {
         group.setStereo(this.boolParam(this.factory.pathBuilder.danteOutputSourcePath(0), true));
         group.bindToggle(this.boolParam(this.factory.pathBuilder.danteOutputSourcePath(1), true));
      }

      List sends = new ArrayList();
      for (Segment segment : this.factory.channel.routes) {
         int count = segment.channel.length;

         for (int index = 0; index < count; ++index) {
            // Send numbers continue from the segment's start, so a segment starting at 8 with
            // length 4 yields sends 8 to 11.
            int number = segment.channel.start + index;
            LevelSend send;
            (send = new LevelSend(number)).setLevel(this.floatParam(this.factory.pathBuilder.cubicTo(segment.channel, index, 0), this.io.levelScale));
            send.setOn(this.boolParam(this.factory.pathBuilder.addPoint(segment.channel, index, 0), true));
            String tapPath = this.factory.pathBuilder.addCorner(segment.channel, index, 0);
            Model tap = this.paramSource.forIntFormatter(tapPath, 0, this.io.getScale("sndTap"));
            send.setTap(tap);
            this.registry.addHandler(tap);
            sends.add(send);
            // Every even send also carries the level of its pair
            if (index % 2 == 0) {
               // Parity uses the index within the segment, not the send number: in a segment
               // starting at 3, send 3 gets a saved level and send 4 does not.
               send.savedLevel = this.floatParam(this.factory.pathBuilder.addPointIndexed(segment.channel, index), this.io.qValue);
            }
         }
      }

      group.sends = (SendSlot[])sends.toArray(new SendSlot[0]);
      if (!this.factory.singleBank && this.factory.hasChannel(11)) {
         group.setPan(this.floatParam(this.factory.pathBuilder.lineTo(), this.io.pan));
      }

      return group;
   }
}
