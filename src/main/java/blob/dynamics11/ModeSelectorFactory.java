/*
 * Creates an "Insert A" or "Insert B" ModeSelector according to insertB, which must be set before
 * build and also picks slot index 1 or 0.
 */
package blob.dynamics11;

import blob.base2.NotBinding;
import blob.model3.Model;
import blob.mixer13.AbstractModule;
import blob.channels3.ChannelPlugin;
import blob.processors2.DynamicsProcessor;
import blob.param2.EmptyTable;

public final class ModeSelectorFactory
      extends AbstractModule<ModeSelector, DynamicsProcessor> {
   public boolean insertB;
   
   public ModeSelectorFactory(ChannelPlugin channelPlugin) {
      super(channelPlugin);
   }
   
   public final ModeSelector build() {
      EmptyTable lm = this.factory.serviceLocator.createInsert(this.factory.channel,
            this.factory.sequence, this.factory.count, insertB ? 1 : 0);
      ModeSelector im = new ModeSelector(factory);
      im.getProperties().name = insertB ? "Insert B" : "Insert A";
      // When createInsert returns null, the slot gets no insert-on binding. Otherwise label 4097
      // supplies a boolean that defaults to true, wrapped in a NotBinding.
      if (lm != null) {
         Model<Boolean> enabled = boolParam(lm.labelFor(4097),
               true);
         im.setInsertOn(new NotBinding(enabled));
      }
      return im;
   }
   
}
