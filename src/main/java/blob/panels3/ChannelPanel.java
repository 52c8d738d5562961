/*
 * Builds the SendGroup for one channel strip: a fader, optional stereo, mono, pan, width and on
 * controls, each added only when the factory reports the matching channel number, and a flat send
 * array. The sends are made by BandRowBuilder, one per position in each of the channel's route
 * segments, in route order. Each send is a GainParam, which BusConfigListener later casts to and
 * toggles.
 */
package blob.panels3;

import blob.base2.NotBinding;
import blob.mixer14.Channel;
import blob.mixer14.Segment;
import blob.model3.Model;
import blob.processors3.CompressorProcessor;
import blob.sends.SendGroup;
import blob.sends.SendGroupBuilder;
import blob.sends.SendSlot;
import blob.sends.SendSlotFactory;

import java.util.ArrayList;
import java.util.List;

public final class ChannelPanel extends SendGroupBuilder<CompressorProcessor>
{
   public ChannelPanel(CompressorProcessor x)
   {
      super(x);
   }
   
   @Override
   public final SendGroup create()
   {
      final SendGroup block = new SendGroup();

      block.setFader(floatParam(factory.paths.horizontalLine(), io.levelScale));
      // stereo 
      if (factory.hasChannel(10)) {
         block.setStereo(boolParam(factory.paths.moveTo(), true));
         
         // Mono is only offered when stereo exists and the model defines at least one group type.
         // Mono level also needs channel 21.
         if (context.model.groupType.length > 0) {
            block.setMono(boolParam(factory.paths.monoPath(), false));
            // mono level
            if (factory.hasChannel(21)) {
               final Model<Float> _mlev = floatParam(factory.paths.monoLevelPath(), io.levelScale);
               block.setMonoLevel(_mlev);
            }
         }
      }
      
      if (factory.hasChannel(1)) {
         final Model<Float> pan = floatParam(factory.paths.lineTo(), io.pan);
         
         // A width control is added only for channels that are not stereo, using the "stPan"
         // scale.
         if (!factory.channel.stereo) {
            block.setParam("width", floatParam(factory.paths.stereoPanPath(), io.getScale("stPan"))); //$NON-NLS-1$
         }
         block.setPan(pan);
      }
      
      if (factory.hasChannel(0)) {
         // setup cut switch
         final Model<Boolean> _cut = boolParam(factory.paths.smoothCurveTo(), false);
         // The strip's on state is the inverse of the cut switch, so cut=false reads as on.
         block.setOn(new NotBinding(_cut));
      }
      
      final List<SendSlot> sends = new ArrayList<>();
      // Sends are appended segment by segment. For example, segments of lengths 4 and 2 give a
      // six-slot array whose first four slots come from the first segment.
      for (Segment ss : factory.channel.routes) {
         final Channel row = ss.channel;
         final SendSlotFactory<CompressorProcessor> sf = 
            new BandRowBuilder(factory, row);
         for (int i=0; i<ss.getLength(); ++i) {
            sends.add(sf.getSendAt(i));
         }
      }
      // The send array is fixed at build time, so later changes to the routes are not reflected
      // here.
      block.sends = sends.toArray(new SendSlot[0]);
      
      return block;
   }
   
   /**
    * Creates the GainParam for one position within a route segment, with its index offset by the
    * segment start.
    */
   static final class BandRowBuilder extends SendSlotFactory<CompressorProcessor>
   {
      public BandRowBuilder(CompressorProcessor factory, Channel rt)
      {
         super(factory, rt);
      }
   
      @Override
      public final SendSlot getSendAt(int idx)
      {
         // The index is absolute across segments. For example, start 8 and idx 3 give send index
         // 11.
         int sendIndex = position.start + idx;
         final GainParam slot = new GainParam(sendIndex);
         
         slot.setOn(boolParam(factory.paths.addPoint(position, idx, 0), false));
         // Sends in group 5 get no level model, so setLevelEnabled(true) later rebinds only null
         // for them.
         if (position.group != 5) {
            slot.setLevel(floatParam(factory.paths.cubicTo(position, idx, 0), io.levelScale));
         }
         
         // In group 4 only even positions (0, 2, ...) get pan, and width as well on non-stereo
         // channels.
         if (idx%2 == 0 && position.group == 4) {
            Model<Float> glev = floatParam(factory.paths.addPointIndexed(position, idx), io.pan);
            slot.setPan(glev);
            if (!factory.channel.stereo) {
               slot.setParam("width", floatParam(factory.paths.auxStereoPanPath(idx), //$NON-NLS-1$ 
                  io.getScale("stPan"))); //$NON-NLS-1$
            }
         }
         return slot;
      }
   }
}
