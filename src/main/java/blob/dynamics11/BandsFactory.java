/*
 * Builds a MuteDcaGroups model with one boolean source per DCA and one per mute group. Each source
 * defaults to false and is registered with the registry. Ids are read from bandMap by position:
 * DCA i uses idAt(i), and mute group i uses idAt(dcaCount + i). With 8 DCAs, for example, the
 * first mute source reads idAt(8).
 */
package blob.dynamics11;

import blob.pipeline.ChannelBuilder;
import blob.model3.Model;
import blob.mixer13.AbstractModule;
import blob.mixer13.MuteDcaGroups;
import blob.channels3.ChannelPlugin;
import blob.text2.TextSpec;

public final class BandsFactory extends AbstractModule<MuteDcaGroups, ChannelBuilder<?>> {
   
   private final TextSpec bandMap;
   
   public BandsFactory(ChannelPlugin channelPlugin, TextSpec map) {
      super(channelPlugin);
      this.bandMap = map;
   }
   
   public final MuteDcaGroups build() {
      MuteDcaGroups mdg = new MuteDcaGroups(context);
      Model[] dcaSrc = new Model[context.model.primaryController.count];
      for (int i = 0; i < dcaSrc.length; i++) {
         dcaSrc[i] = context.adapterFactory.forBoolean(bandMap.labelFor(bandMap.idAt(i)), false);
         registry.addHandler(dcaSrc[i]);
      }
      // The DCA array is handed over only after every entry has been created and registered, and
      // its length sets where the mute ids start.
      mdg.setDcaSources(dcaSrc);
      // mute sources follow the DCA sources in the id range
      Model[] muteSrc = new Model[context.muteGroups.length];
      for (int i = 0; i < muteSrc.length; i++) {
         muteSrc[i] = context.adapterFactory.forBoolean(bandMap.labelFor(bandMap.idAt(dcaSrc.length + i)), false);
         registry.addHandler(muteSrc[i]);
      }
      mdg.setMuteSources(muteSrc);
      return mdg;
   }
}
