/*
 * Hands each recognised packet type to one plugin of the source, picked by a fixed position in its
 * plugins array. Entry-list packets go through EntryListUtil.apply, entity-info packets go to
 * onTrackInfo or onLevelInfo, and orientation packets go to createConnection. Branches are tried
 * in order and the first match wins.
 */
package blob.commands2;

import blob.mixer37.MixerBase;
import blob.player2.PlayerDevice;
import blob.encoder.EntityInfo;
import blob.encoder.EntryList;
import blob.encoder.EntryListDelta;
import blob.encoder.EntryListFull;
import blob.encoder.EntryListUpdate;
import blob.encoder.HeadOrientation;
import blob.encoder.MobEntityInfo;
import blob.encoder.ObjectEntityInfo;
import blob.encoder.Orientation;
import blob.encoder.PlayerEntityInfo;
import blob.encoder.VehicleEntityInfo;
import blob.mixer21.EntryListUtil;
import blob.packet2.Packet;
import blob.recorder2.MultitrackRecorder;
import blob.recorder2.RecorderSource;

/**
 * Routes incoming packets to the source's plugins.
 */
public final class EventDispatcher {
   /**
    * Read on every dispatch for its plugins array. Positions 0, 1 and 2 must hold objects that fit
    * the casts below, or the cast throws.
    */
   private final MixerBase<?> source;

   public EventDispatcher ( MixerBase<?> source ) {
      this.source = source;
   }

   public final boolean dispatch ( Packet p ) {
      if ( p instanceof EntryListFull) {
         // With no plugins the packet is reported as handled (true) but nothing is called. A
         // non-empty array shorter than three throws on the index 2 branches.
         if (this.source.plugins.length == 0) return true;
         EntryListUtil.apply((RecorderSource)this.source.plugins[1], (EntryList)p);
         return true;
      } else if ( p instanceof EntryListDelta) {
         if (this.source.plugins.length == 0) return true;
         EntryListUtil.apply((RecorderSource)this.source.plugins[0], (EntryList)p);
         return true;
      } else if ( p instanceof EntryListUpdate) {
         if (this.source.plugins.length == 0) return true;
         EntryListUtil.apply((RecorderSource)this.source.plugins[2], (EntryList)p);
         return true;
      } else if ( p instanceof VehicleEntityInfo) {
         if (this.source.plugins.length == 0) return true;
         ((RecorderSource)this.source.plugins[0]).onTrackInfo((EntityInfo)p);
         return true;
      } else if ( p instanceof ObjectEntityInfo) {
         if (this.source.plugins.length == 0) return true;
         ((RecorderSource)this.source.plugins[1]).onTrackInfo((EntityInfo)p);
         return true;
      } else if ( p instanceof PlayerEntityInfo) {
         if (this.source.plugins.length == 0) return true;
         ((RecorderSource)this.source.plugins[2]).onTrackInfo((PlayerEntityInfo)p);
         return true;
      } else if ( p instanceof MobEntityInfo) {
         if (this.source.plugins.length == 0) return true;
         ((MultitrackRecorder)this.source.plugins[2]).onLevelInfo((MobEntityInfo)p);
         return true;
      } else if ( p instanceof HeadOrientation) {
         // HeadOrientation is tested before Orientation, so a packet matching both goes only to
         // plugin 2.
         if (this.source.plugins.length == 0) return true;
         ((RecorderSource)this.source.plugins[2]).createConnection((HeadOrientation)p);
         return true;
      } else if ( p instanceof Orientation) {
         if (this.source.plugins.length == 0) return true;
         // Orientation is the one type sent to two plugins: the same packet goes to plugin 0 and
         // then to plugin 1.
         PlayerDevice[] arr = new PlayerDevice[]{this.source.plugins[0], this.source.plugins[1]};
         for ( PlayerDevice ent : arr ) {
            ((RecorderSource)ent).createConnection((Orientation)p);
         }
         return true;
      }

      // false means none of the types above matched and no plugin was called.
      return false;
   }
}
