/*
 * Builds a ChannelStrip for the output track and wires it into the module's properties and
 * registry. It names the properties node, binds mode to the show's slots, makes category a
 * FreeSlotAction starting at 0, binds ten gain models, and calls bindListeners last because it
 * needs all of them set.
 */
package blob.strip2;

import blob.ek.LinearAxis;
import blob.compressor4.CompressorModelFactory;
import blob.adapter2.DataAdapter;
import blob.nodes2.Node2;
import blob.mixer37.MixerBase;
import blob.mixer13.AbstractModule;
import blob.model3.Model;
import blob.strip4.PhoneController;
import blob.show.PresetManager;
import blob.show.Slot;

public final class ChannelStripFactory extends AbstractModule<ChannelStrip, PhoneController> {

   public ChannelStripFactory(PhoneController parent) {

      super(parent);
   }

   public final ChannelStrip create() {

      ChannelStrip t = new ChannelStrip(factory.output);
      Node2 props = t.getProperties();
      props.key = "qc";
      props.name = "QuickChannel";
      props.category = 4;
      props.clearVisible();

      t.modeParam = properties.bind(phone.show.getSlots(), 0);
      registry.addHandler(t.modeParam);
      // Starts the category at 0, the branch in refreshOnChange that attaches the strip's effects.
      t.categoryParam = new FreeSlotAction(DataAdapter.of(0), context, phone.bus.route.delay);

      // Ten gain parameters in the range 0..255
      for (int i = 0; i < 10; i++) {
         // Gain i is bound to show slot i on a 0..255 axis in steps of 1; ChannelStrip.addParam
         // relies on this axis being a LinearAxis.
         Model p = properties.bind(phone.show.getSlot(i), new LinearAxis(0f, 255f, 1f));
         registry.addHandler(p);
         t.floatParams.add(p);
      }

      t.bindListeners();

      return t;
   }

   /**
    * Intercepts flag bit 0 to route a free show slot; every other bit goes to the superclass.
    */
   static final class FreeSlotAction extends CompressorModelFactory.RouteBinding {

      public FreeSlotAction(DataAdapter g, MixerBase mixer, int offset) {

         super(g, 13, mixer, offset);
      }

      @Override
      public final void setFlagBit(int bit) {

         if (bit == 0) {
            // Route the first slot without a channel
            PresetManager ss = mixer.locator.get(PresetManager.class);
            // Takes the first slot with channel -1; when no slot is free, nothing is routed.
            for (Slot s : ss.itemList()) if (s.channel() == -1) {
               ss.routeSlot(s, (byte) slot);
               return;
            }
            return;
         }

         super.setFlagBit(bit);
      }
   }
}
