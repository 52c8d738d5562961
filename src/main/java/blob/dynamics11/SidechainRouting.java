/*
 * Extends SlopeFilter with a list of sidechain sources and special handling for band order 2.
 * buildSlots lists a fixed set of channel blocks, and each enabled track in them gets a route
 * index that packs a group and a position. The host track moves to the front of the list with
 * index -1. setFilterChain caches the third band, which processBand uses for order 2, and getOrder
 * and getDelta report 6 and 25 for that part.
 */
package blob.dynamics11;

import blob.mixer14.Channel;
import blob.choice.Holder;
import blob.chain3.AbstractChainEffect;
import blob.equalizer4.Band;
import blob.equalizer4.BandMath;
import blob.equalizer4.CurveFunction;
import blob.equalizer4.Equalizer;
import blob.crossover.SlopeFilter;
import blob.layout3.ChannelLayout;
import blob.mixer37.MixerBase;
import blob.eqcurve.FilterResponse;
import blob.controls3.MixerControl;
import blob.param2.ZeroValue;
import blob.track.Track;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sidechain filter that offers the mixer's enabled channels as sidechain sources.
 */
public final class SidechainRouting extends SlopeFilter {
   
   /**
    * Set by setFilterChain; it must be set before processBand is called with band order 2.
    */
   Band channel;
   
   /**
    * Must be assigned before buildSlots runs, since it shifts the playback and record groups.
    */
   public ZeroValue configuration;
   private final Track host;
   private final AbstractChainEffect<?> mixer;
   
   public SidechainRouting(CurveFunction e, Track host,
         AbstractChainEffect<?> m) {
      super(e);
      this.host = host;
      mixer = m;
   }
   
   @Override
   public final void setFilterChain(Equalizer spec) {
      super.setFilterChain(spec);
      channel = spec.getBands()[2];
   }
   
   @Override
   public final Holder<MixerControl>[] getSourceOptions() {
      List<Holder> sources = new ArrayList<>();
      // When there is no host track, the list opens with a "Self" entry at index 0.
      if (host == null)
         sources.add(Holder.of(new MixerControl.NamedControl("Self"), 0));
      for (RouteEntry e : buildSlots()) {
         List l = mixer.channelsInBlock(e.channel);
         nextChannel: for (int i1 = 0; i1 < l.size(); i1++) {
            Track pf = (Track) l.get(i1);
            if (!pf.isEnabled())
               continue nextChannel;
            Holder option = Holder.of(pf, e.toIndex(i1));
            // the own channel is listed first
            if (pf == host)
               sources.add(0, Holder.of(pf, -1));
            else
               sources.add(option);
         }
      }
      return sources.toArray(new Holder[0]);
   }
   
   public final int currentRouteOffset() {
      // Returns 0 when there is no host and when the host's route owner matches no block;
      // otherwise the position counts from the owner's start.
      if (host == null)
         return 0;
      for (RouteEntry e : buildSlots())
         if (host.route.owner == e.channel)
            return e.toIndex((host.route.index - e.channel.start));
      return 0;
   }
   
   private List<RouteEntry> buildSlots() {
      List<RouteEntry> slots = new ArrayList<>();
      slots.add(new RouteEntry(mixer.model.inputType, 1, 0));
      slots.add(new RouteEntry(mixer.model.busChannels, 2, 0));
      slots.add(new RouteEntry(mixer.model.auxChannels, 3, 0));
      slots.add(new RouteEntry(mixer.model.matrixChannels, 4, 0));
      slots.add(new RouteEntry(mixer.model.flexChannels, 5, 0));
      int offset = 0;
      slots.add(new RouteEntry(mixer.model.stereoFxChannels, 8, offset));
      // The FX blocks share group 8 and sit end to end. With 4 stereo FX channels, mono FX start
      // at offset 8, and FX returns follow the mono ones.
      offset += mixer.model.stereoFxChannels.length << 1;
      slots.add(new RouteEntry(mixer.model.monoFxChannels, 8, offset));
      offset += mixer.model.monoFxChannels.length;
      slots.add(new RouteEntry(mixer.model.fxReturnChannels, 8, offset));
      int gz = configuration.getZero();
      slots.add(new RouteEntry(mixer.model.playbackChannels, gz + 9,
            0));
      slots.add(new RouteEntry(mixer.model.recordChannels, gz + 10,
            0));
      return slots;
   }
   
   protected static final class RouteEntry {
      public final Channel channel;
      public final int group;
      public final int offset;
      
      RouteEntry(Channel channel, int group, int offset) {
         this.channel = channel;
         this.group = group;
         this.offset = offset;
      }
      
      // group in the high byte, channel position below
      public final int toIndex(int index) {
         // index + offset must stay below 256 to keep the group byte intact. For example, group 2
         // with index 5 gives 517, and mono FX index 1 after offset 8 gives 2057.
         return (group << 8) | (index + offset);
      }
   }
   
   @Override
   public final boolean processBand(FilterResponse in, float[] fs, Band b, int bandOrder,
         boolean isOut) {
      if (bandOrder != 2)
         return super.processBand(in, fs, b, bandOrder, isOut);
      // If the cached band is disabled, the response is zeroed and false is returned. Otherwise
      // the band is applied, and the result is this filter's own enabled state.
      if ((channel.getEnabled().getValue()) == false) {
         Arrays.fill(fs, 0);
         return false;
      }
      else
         BandMath.applyBand(channel, in, fs, bandOrder, this);
      return getEnabled().getValue();
   }
   
   @Override
   public final int getOrder(Band b, int part) {
      if (part == 2)
         return 6;
      return super.getOrder(b, part);
   }
   
   @Override
   public final float getDelta(int order, int index) {
      if (order == 6)
         return 25f;
      return super.getDelta(order, index);
   }
   
}
