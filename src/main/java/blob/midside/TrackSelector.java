/*
 * Shows a channel view for one target of a multi-channel effect beside an output analyser view.
 * layoutItems ignores any other kind of module. For a multi-channel effect it signals note 3 to
 * the listener and clamps the selection. When the mixer's delay control is enabled, it also points
 * the delay setting at the matching track item. dispose signals the matching note off.
 */
package blob.midside;

import blob.rta.RtaWindow;
import blob.mixer10.ContentLayout;
import blob.latency.DelayControl;
import blob.effects6.MultiChannelEffect;
import blob.abs.DockLayout;
import blob.mixer37.MixerBase;
import blob.equalizer4.ParamGroup;
import blob.rack2.Module;
import blob.routing17.Item;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.chart.Expandable;
import blob.fx4.ParamSlot;

import java.util.List;

public final class TrackSelector extends ContentLayout {   
   private final Expandable channelView;
   private final RtaWindow outputView;   

   public TrackSelector(ScreenManager ui) {
      super(ui);
      
      onActivated();
      
      channelView = new Expandable(ui);
      outputView = new RtaWindow(ui);
      
      addWidget(channelView);
      addWidget(outputView);
   }

   @Override
   public final void setExpanded(boolean expanded) {
      channelView.setExpanded(expanded);      
   }

   @Override
   public final void layoutItems(Module<?> module, ParamSlot param, int selection, MixerBase<?> mixer) {
      if(!(module instanceof MultiChannelEffect)) {
         return;
      }
      
      final MultiChannelEffect effect = (MultiChannelEffect)module;
      
      // Paired with onNoteOff(3) in dispose.
      listener.onNoteOn(3);
      
      final DelayControl delay = this.mixer.rta;      
      final List targets = effect.getTargets();
      // A selection past the end falls back to the first target: selection 3 with two targets
      // becomes 0. A negative selection is left as it is, and with no targets get throws.
      if(selection >= targets.size()) {
         selection = 0;
      }
      
      // delay may be null; the setting is changed only when the delay control exists and is
      // enabled.
      if(delay != null && delay.enabled.getValue()) {            
         notifyMatching(delay, param.index, targets.size(), selection);         
      }           
      
      final ParamGroup selected = (ParamGroup) targets.get(selection);
      channelView.setData(selected, this.mixer);
            
      outputView.setMixer(this.mixer);           
   }


   // With several targets the item of the selected target is chosen, otherwise the leaf item.
   private void notifyMatching(DelayControl delay, int index, int size, int selection) {   
      // Stops at the first matching child and skips items without a kind; when nothing matches,
      // the setting is left unchanged.
      for(Item item : Item.trackFor(delay.delaySetting.getInfo()).children) {
         if(item.kind == null) {
            continue;
         }
         
         if(size > 1) {
            if(item.kind.id == index && item.kind.level == selection) {
               // this is passed as the source of the change.
               delay.delaySetting.setValue(Integer.valueOf(item.index), this);                     
               return;
            }
         }
         else {
            if(item.kind.id == index && item.leaf) {
               delay.delaySetting.setValue(Integer.valueOf(item.index), this);                     
               return;
            }
         }
      }      
   }


   @Override
   public final void dispose() {
      super.dispose();
      
      if(listener != null) {
         listener.onNoteOff(3);
      }      
   }

   @Override
   public final LayoutItem createContent() {
      DockLayout stripLayout = new DockLayout(0);      
      stripLayout.setLeft(outputView);      
      stripLayout.center = channelView;      
      return stripLayout.build();
   }
   
}
