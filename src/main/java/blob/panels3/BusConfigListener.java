/*
 * Keeps the send slots of a bus in line with its bus configuration mode. A mode model drives
 * setBusMode, which uses two helpers. forEachLinked visits, on every channel routed to this bus's
 * owner, the first send slot that targets this bus's route index. forEachOther visits this bus's
 * own sends to other indices. Each visit sets whether the slot is active and whether its level
 * model is bound. A mode change also calls model.connect(), while refresh only reapplies the mode.
 */
package blob.panels3;

import blob.base2.FloatRangeConverter;
import blob.mixer37.MixerBase;
import blob.mixer13.ParamKeys;
import blob.mixer14.Channel;
import blob.mixer34.DataModelNode;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.sends.SendSlot;
import blob.track.Track;
import blob.util.Action;

/**
 * Applies the bus configuration mode to the send slots of a channel and of the channels routed to it.
 */
public final class BusConfigListener extends DataModelNode implements DataListener
{
   private final Track channel;
   private final MixerBase<?> model;
   
   private final Model<Integer> modeParam;
   
   public BusConfigListener(Track ch, MixerBase model, FloatRangeConverter modeSource)
   {
      channel = ch;
      this.model = model;
      modeParam = modeSource;
      // Registering here means every later change of the mode model reaches dataChanged, for as
      // long as this listener lives.
      modeParam.addListener((DataListener) this);
   }
   
   /**
    * Applies the current mode again.
    */
   public final void refresh()
   {
      // Unlike applyMode, this does not call model.connect(), so it only rewrites slot flags and
      // level bindings.
      setBusMode(modeParam.getValue().intValue());
   }

   private void applyMode(Integer m)
   {
      setBusMode(m.intValue());
      // The model is reconnected only after every slot has been updated for the new mode.
      model.connect();
   }
   
   private void setBusMode(int m)
   {
      // Mode 0 keeps all levels bound, and mode 1 unbinds the levels of linked slots only. Mode 2
      // activates a linked slot only when its track is mono or fixed or not dual-bus, and turns
      // every other send off. Any other value leaves the slots unchanged.
      if (m == 0) {
         forEachLinked((t, s)-> {s.active = isLinkable(t); s.setLevelEnabled(true);});
         forEachOther((t, s)-> {s.active = isDualBus(t); s.setLevelEnabled(true);});
      }
      else if (m == 1)
      {
         forEachLinked((t, s)-> {s.active = isLinkable(t); s.setLevelEnabled(false);});
         forEachOther((t, s)-> {s.active = isDualBus(t); s.setLevelEnabled(true);});
      }
      else if (m == 2)
      {
         forEachLinked((t, s)-> {s.active = isMonoOrFixed(t) || !isDualBus(t); s.setLevelEnabled(true);});
         forEachOther((t, s)-> {s.active = false;});
      }
   }
   
   private static boolean isLinkable(Track t)
   {
      final int m = t.route.owner.number;
      // Owner numbers 4, 5 and 6 are not linkable, so their slots are set inactive in modes 0 and
      // 1.
      return !(m == 5 || m == 4 || m == 6); 
   }
   
   private static boolean isDualBus(Track t)
   {
      final Model busCfg = t.host.resolve(new Object[]{"busCfg"}).getBinding(ParamKeys.mode);
      // With no "busCfg" mode binding the track counts as single-bus, and only mode value 2 counts
      // as dual.
      return busCfg == null ? false : ((Integer)busCfg.getValue()).intValue() == 2;
   }
   
   private static boolean isMonoOrFixed(Track t)
   {
      final Model busCfg = t.host.resolve(new Object[]{"busCfg"}).getBinding(ParamKeys.mode);
      // The track counts as mono or fixed if its owner number is 5 or its busCfg mode is 1. A
      // missing binding only drops the second test.
      return (t.route.owner.number == 5 || (busCfg != null && ((Integer)busCfg.getValue()).intValue() == 1));
   }
   
   private void forEachLinked(Action.Action2<Track, GainParam> target)
   {
      for (Channel rt : model.model.allChannels()) {
         // Only channels that have a route to this bus's owner number are searched.
         if ( rt.hasRouteTo(channel.route.owner.number) ) {
            // search on target
            for (Track mapSource : model.channelsInBlock(rt)) {
               for (SendSlot slot : mapSource.mainMix.sends) {
                  // The slot that matches this bus's route index is cast to GainParam, so a slot
                  // of any other type throws ClassCastException. The break stops the search after
                  // the first match on each track.
                  if (slot.sendIndex == channel.route.index) {
                     target.exec(mapSource, (GainParam)slot);
                     break;
                  }
               }
            }
         }
      }
   }
   
   private void forEachOther(Action.Action2<Track, GainParam> f)
   {
      for (SendSlot candidate : channel.mainMix.sends) { 
         // The slot that targets this bus's own index is skipped. Every other slot is passed
         // together with the channel found at its send index.
         if (candidate.sendIndex != channel.route.index) {
            f.exec(model.channels[candidate.sendIndex], (GainParam)candidate); 
         }
      }
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public final void dataChanged(Object _old, Object _new)
   {
      // A change goes through applyMode, so it both updates the slots and reconnects the model.
      applyMode((Integer)_old);
   }
}
