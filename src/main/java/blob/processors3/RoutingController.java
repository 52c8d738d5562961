/*
 * Assigns a pool of FrequencyPanel processors, one per dynamic channel, to mixer channels as
 * graphic EQs. Each processor's src binding selects a RoutingLink naming a channel type and
 * offset. The constructor listens to every binding and, when the device is ready or linked,
 * presets them. Each change re-runs refreshRoutes, which installs the selected processors and
 * clears graphic EQs from channels that no binding points to.
 */
package blob.processors3;

import blob.choice.TextChoice;
import blob.slmixer.MixerDevice;
import blob.equalizer4.ParamGroup;
import blob.effect7.LevelsEffect;
import blob.mixer13.ParamKeys;
import blob.mixer14.Channel;
import blob.mixer27.ConsoleMixer;
import blob.mixer34.DataModelLeaf;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.panels3.FrequencyPanel;
import blob.track.Track;

import java.util.ArrayList;
import java.util.List;

public final class RoutingController implements DataListener {

   /**
    * processors and levelBindings are parallel lists: index i in one belongs to index i in the
    * other.
    */
   final List<ParamGroup> processors = new ArrayList();
   final List<Model<Integer>> levelBindings = new ArrayList();
   private final MixerDevice host;

   public RoutingController(MixerDevice mixerDevice) {
      this.host = mixerDevice;
      ConsoleMixer device = (ConsoleMixer)this.host.model;
      for(int i = 0; i < device.dynamicChannels; ++i) {
         DataModelLeaf processor = (new FrequencyPanel(mixerDevice, i)).build();
         ((List) processors).add(processor);
         Model binding = processor.getBinding(ParamKeys.RoutingParams.src);
         levelBindings.add(binding);
         binding.addListener(this);
      }
      if(mixerDevice.isReady() || device.linked) {
         // bindings before the last two follow the mix channels in order, the next one the stereo main
         int n = levelBindings.size() - 2;
         int n2 = 0;
         while (true) {
            if (n2 >= n) {
               this.linkBinding(levelBindings.get(n), device.stMain, 0);
               break;
            }
            Model binding;
            this.linkBinding(binding = levelBindings.get(n2), device.mixType, n2);
            ++n2;
         }
      }
   }

   private void linkBinding(Model<Integer> binding, Channel channel, int i) {
      // Each choice is cast to RoutingLink, and the first whose port and offset both match has its
      // choiceValue written with this as the source. A binding with no match is left unchanged.
      for(TextChoice choice : binding.getInfo().getChoices()) {
         RoutingLink link;
         if((link = (RoutingLink)choice).port == channel && link.offset == i) {
            binding.setValue(Integer.valueOf(link.choiceValue), this);
            break;
         }
      }

   }

   private void refreshRoutes(Object source) {
      // While the device is linked, refreshes from other sources are skipped and only those with
      // this as the source run.
      if(((ConsoleMixer)this.host.model).linked && source != this) return;
      List active = new ArrayList();
      
      for(int i = 0; i < this.levelBindings.size(); ++i) {
         Model binding = this.levelBindings.get(i);
         RoutingLink link;
         if((link = (RoutingLink)binding.getInfo().getChoice(((Integer) binding.getValue()))) != null && link.port != null) {
            // The target channel index is the port's start plus the link's offset; a choice with
            // no port selects nothing.
            Track host = this.host.channels[link.port.start + link.offset];
            active.add(host);
            ParamGroup processor = this.processors.get(i);
            // The graphic EQ is set only on a mismatch, so a processor already installed is not
            // reassigned.
            if(host.getGraphicEq() != processor) {
               host.setGraphicEq(processor);
            }
         }
      }

      Track[] allHosts;
      int count = (allHosts = this.host.channels).length;

      // A second pass clears the graphic EQ from every channel that has one but was not reached
      // above.
      for(int i = 0; i < count; ++i) {
         Track target;
         if((target = allHosts[i]).getGraphicEq() != null && !active.contains(target)) {
            target.setGraphicEq((LevelsEffect)null);
         }
      }

   }

   @Override
   public final void dataChanged(Object value, Object source) {
      // The value is cast but unused, because refreshRoutes rescans all bindings.
      Integer intIdx = (Integer)value;
      this.refreshRoutes(source);
   }

   /**
    * A TextChoice that passes its index as both int arguments and carries the channel type and
    * offset a routing choice points to.
    */
   public static final class RoutingLink extends TextChoice {

      public final Channel port;
      public final int offset;

      public RoutingLink(String s, int i, Channel channel, int offset) {
         super(s, i, i);
         this.port = channel;
         this.offset = offset;
      }
   }
}
