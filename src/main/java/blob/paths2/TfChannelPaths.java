package blob.paths2;

import blob.mixaddress.OscAddressApi;
import blob.mixer14.Channel;
import blob.paths.AbstractPathBuilder;
import blob.pipeline.ChannelBuilder;
import blob.common.Pair;

public final class TfChannelPaths extends AbstractPathBuilder implements OscAddressApi
{
   public TfChannelPaths(ChannelBuilder<?> _cb)
   {
      super(_cb);
   }

   @Override
   public String sourceName()
   {
      return null;
   }

   @Override
   public String sourceType()
   {
      return null;
   }

   @Override
   public Pair<String, Boolean> inputPortInfo(int ki)
   {
      return null;
   }

   @Override
   public String delayPath()
   {
      return null;
   }

   @Override
   public String muteAssignPath()
   {
      return null;
   }

   @Override
   public String dantePortPath()
   {
      return null;
   }

   @Override
   public String muteMasterPath()
   {
      return null;
   }

   @Override
   public String muteMasterNamePath()
   {
      return null;
   }

   @Override
   public String fxPath()
   {
      return null;
   }

   @Override
   public String channelLinkPath()
   {
      return null;
   }

   @Override
   public String headAmpPath()
   {
      return null;
   }

   @Override
   public String pointPath()
   {
      return null;
   }

   @Override
   public String sendPath()
   {
      return null;
   }

   @Override
   public String outputPath()
   {
      return null;
   }

   @Override
   public String scenePath()
   {
      return null;
   }

   @Override
   public String sceneNamePath()
   {
      return null;
   }

   @Override
   public String automixerPath()
   {
      return null;
   }

   @Override
   public String getPortPath(int index)
   {
      return null;
   }

   @Override
   public String hpfOnPath(int bank, int value)
   {
      return null;
   }

   @Override
   public String lpfOnPath(int index, int subIndex)
   {
      return null;
   }

   @Override
   public String inputChLinkAssignPath()
   {
      return null;
   }

   /**
    * Example: group 0 with sequence 3 gives "MIXER:Current/InCh/Role 3 0". The trailing 0 is a
    * fixed second index used by every channel-level path here.
    */
   @Override
   public String rolePath()
   {
      return "MIXER:Current/" + channelTypeName() + "/Role " + channelNumber() + " 0";
   }

   /**
    * Builds the label name address, with the same type word and channel number as the other
    * channel-level paths.
    */
   @Override
   public String closePath()
   {
      return "MIXER:Current/" + channelTypeName() + "/Label/Name " + channelNumber() + " 0";
   }

   /**
    * Builds the label color address for the same channel.
    */
   @Override
   public String lineToRelative()
   {
      return "MIXER:Current/" + channelTypeName() + "/Label/Color " + channelNumber() + " 0";
   }

   /**
    * Builds the fader level address; verticalLine gives the matching fader on address.
    */
   @Override
   public String horizontalLine()
   {
      return "MIXER:Current/" + channelTypeName() + "/Fader/Level " + channelNumber() + " 0";
   }

   @Override
   public String verticalLine()
   {
      return "MIXER:Current/" + channelTypeName() + "/Fader/On " + channelNumber() + " 0";
   }

   @Override
   public String moveTo()
   {
      return null;
   }

   @Override
   public String lineTo()
   {
      return null;
   }

   @Override
   public String curveTo()
   {
      return null;
   }

   @Override
   public String arcTo()
   {
      return null;
   }

   @Override
   public String smoothCurveTo()
   {
      return null;
   }

   @Override
   public String quadTo()
   {
      return null;
   }

   @Override
   public String quadToRelative()
   {
      return null;
   }

   @Override
   public String curveToRelative()
   {
      return null;
   }

   /**
    * Builds the send level address from this channel to surface. Example: input sequence 2 sending
    * to a mono group-4 target at index 5 gives "MIXER:Current/InCh/ToMix/Level 2 5". A stereo
    * group-4 target at index 1, with 8 mix channels, would use 8 + 2 = 10 as the last number.
    */
   @Override
   public String cubicTo(Channel surface, int index, int internal)
   {
      return "MIXER:Current/" + channelTypeName() + "/" + sendName(surface) + "/Level " + channelNumber() + " " + sendIndex(surface, index);
   }

   @Override
   public String addPoint(Channel surface, int index, int internal)
   {
      return "MIXER:Current/" + channelTypeName() + "/" + sendName(surface) + "/On " + channelNumber() + " " + sendIndex(surface, index);
   }

   /**
    * No pan address is built for group 7 or group 2 targets (the ToMtrx and ToFx sends), so null
    * is returned for them.
    */
   @Override
   public String addPointIndexed(Channel surface, int index)
   {
      if (surface.group == 7 || surface.group == 2)
      {
         return null;
      }
      else
      {
         return "MIXER:Current/" + channelTypeName() + "/" + sendName(surface) + "/Pan " + channelNumber() + " " + sendIndex(surface, index);
      }
   }

   @Override
   public String addCorner(Channel surface, int index, int internal)
   {
      // Pre/post is built for every target except group 7, so FX sends still get one.
      if (surface.group == 7)
      {

         return null;
      }
      else
      {
         return "MIXER:Current/" + channelTypeName() + "/" + sendName(surface) + "/PrePost " + channelNumber() + " " + sendIndex(surface, index);
      }
   }

   @Override
   public String toPathString()
   {
      return null;
   }

   @Override
   public String getStartPoint()
   {
      return null;
   }

   @Override
   public String getEndPoint()
   {
      return null;
   }

   @Override
   public String getControlPoints()
   {
      return null;
   }

   @Override
   public String getBounds()
   {
      return null;
   }

   @Override
   public String getLength()
   {
      return null;
   }

   @Override
   public String getWidth()
   {
      return null;
   }

   @Override
   public String getHeight()
   {
      return null;
   }

   @Override
   public String getScale()
   {
      return null;
   }

   @Override
   public String getOffsetX()
   {
      return null;
   }

   @Override
   public String getOffsetY()
   {
      return null;
   }

   @Override
   public String getMarker()
   {
      return null;
   }

   @Override
   public String getSeparator()
   {
      return null;
   }

   @Override
   public String getPrefix()
   {
      return null;
   }

   @Override
   public String getSuffix()
   {
      return null;
   }

   @Override
   public String getDelimiter()
   {
      return null;
   }

   @Override
   public String getNumberFormat()
   {
      return null;
   }

   @Override
   public String formatCoordinate(int index, int subIndex)
   {
      return null;
   }

   @Override
   public String formatPair(int index, int subIndex)
   {
      return null;
   }

   @Override
   public String formatRange(int index, int subIndex)
   {
      return null;
   }

   @Override
   public String formatOffset(int index, int subIndex)
   {
      return null;
   }

   @Override
   public String formatValue(int index)
   {
      return null;
   }

   @Override
   public String getLineSeparator()
   {
      return null;
   }

   @Override
   public String formatIndex(int index)
   {
      return null;
   }

   @Override
   public String formatSize(int index)
   {
      return null;
   }

   @Override
   public String formatCount(int index)
   {
      return null;
   }

   @Override
   public String getTerminator()
   {
      return null;
   }

   /**
    * Maps the source channel's group to the type word. Group 6 becomes Mono when the channel has a
    * parent and St otherwise. Groups 2 and 5, and any unlisted value, leave null, which string
    * concatenation in the callers writes as the text "null".
    */
   private String channelTypeName()
   {
      String r = null;
      switch (this.source.channel.group)
      {
         case 0:
            r = "InCh";
            break;
         case 1:
            r = "StInCh";
            break;
         case 4:
            r = "Mix";
            break;
         case 3:
            r = "FxRtnCh";
            break;
         case 6:
            if (this.source.channel.parent != null)
            {
               r = "Mono";
            }
            else
            {
               r = "St";
            }
            break;
         case 7:
            r = "Mtrx";
            break;
         case 8:
            r = "DCA";
            break;
      }
      return r;
   }

   /**
    * Uses the channel's sequence, except that a stereo group-4 channel is shifted past the mono
    * mixes. Example: with 8 mix channels, stereo sequence 2 gives 8 + (2 << 1) = 12.
    */
   private int channelNumber()
   {
      int r;
      switch (this.source.channel.group)
      {
         case 4:
            // stereo mixes are addressed after the mix channels, two ids each
            if (this.source.channel.stereo)
            {
               r = (this.source.ownerData.mixType.length) + (this.source.sequence << 1);
            }
            else
            {
               r = this.source.sequence;
            }
            break;
         default:
            r = this.source.sequence;
            break;
      }
      return r;
   }

   /**
    * Only groups 4, 7 and 2 have a send name. Any other target group yields null, which appears as
    * "null" inside the built path.
    */
   private static String sendName(Channel ci)
   {
      switch (ci.group)
      {
         case 4:
            return "ToMix";
         case 7:
            return "ToMtrx";
         case 2:
            return "ToFx";
      }
      return null;
   }

   /**
    * Gives the second number in send addresses. Stereo group-4 targets follow the mono mixes, e.g.
    * 8 mixes and index 3 give 8 + 6 = 14. Group-6 targets use 0 whatever the index, and all other
    * targets use the index as given.
    */
   private int sendIndex(Channel surface, int index)
   {
      int r;
      switch (surface.group)
      {
         case 4:
            if (surface.stereo)
            {
               r = (this.source.ownerData.mixType.length) + (index << 1);
            }
            else
            {
               r = index;
            }
            break;
         case 6:
            r = 0;
            break;
         default:
            r = index;
            break;
      }
      return r;
   }
}
