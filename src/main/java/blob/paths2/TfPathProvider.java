/*
 * Adjusts the inherited MixerParamPaths addresses for TF channels. It supplies the mono-send and
 * patch-select paths and answers the first two input ports itself, handing higher ports to the
 * parent with a shifted id. It drops pre/post for group-7 targets and renames channels: stereo
 * group-4 channels become StMix with doubled indices, group-6 channels with a parent become Mono,
 * and group-8 channels become DCA.
 */
package blob.paths2;

import blob.mixaddress.MixerParamPaths;
import blob.mixer14.Channel;
import blob.pipeline.ChannelBuilder;
import blob.common.Pair;

public final class TfPathProvider extends MixerParamPaths
{
   public TfPathProvider(ChannelBuilder<?> cb)
   {
      super(cb);
   }

   @Override
   public String sourceType()
   {
      return this.basePath() + "/" + "ToMono/On";
   }

   @Override
   public Pair<String, Boolean> inputPortInfo(int portId)
   {
      // Ports 0 and 1 are answered here with a null name and a flag. The flag is true for groups 0
      // or 1 on port 0, and for group 3 on port 1. Port 2 and above map onto the parent's ports
      // from 0, e.g. port 5 asks super for port 3.
      if (portId == 0)
      {
         return new Pair<>(null, Boolean.valueOf(this.source.channel.group == 0
                 || this.source.channel.group == 1));
      }
      if (portId == 1)
      {
         return new Pair<>(null, Boolean.valueOf(this.source.channel.group == 3));
      }
      return super.inputPortInfo(portId - 2);
   }

   @Override
   public String sourceName()
   {
      return this.basePath()
              + "/" + "Patch/Select";
   }

   @Override
   public String addCorner(Channel surface, int sendIndex, int internal)
   {
      if (surface.group == 7)
      {

         return null;
      }
      else
      {
         return super.addCorner(surface, sendIndex, internal);
      }
   }

   @Override
   public String sendPath(Channel surface, int sendIndex, int internal)
   {
      // Stereo mix targets get their own ToStMix address with the send index doubled, e.g. send 2
      // ends in "ToStMix,4".
      if (surface.group == 4 && surface.stereo)
      {
         return this.basePath() + "/" + "ToStMix," + (sendIndex << 1);
      }
      else
      {
         return super.sendPath(surface, sendIndex, internal);
      }
   }

   @Override
   public String channelName(int subtype)
   {
      if (this.source.channel.group == 6 && this.source.channel.parent != null)
      {

         return "Mono";
      }
      else if (this.source.channel.group == 4 && this.source.channel.stereo)
      {
         // Example: stereo sequence 1 with subtype 1 gives "StMix,3", so each stereo mix covers
         // two consecutive numbers.
         return this.channelType() + "," + ((this.source.sequence << 1) + subtype);
      }
      else
      {
         return super.channelName(subtype);
      }
   }

   @Override
   public String channelType()
   {
      if (this.source.channel.group == 4 && this.source.channel.stereo)
      {

         return "StMix";
      }
      else if (this.source.channel.group == 8)
      {
         return "DCA";
      }
      else
      {
         return super.channelType();
      }
   }
}
