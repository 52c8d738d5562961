package blob.compressor3;

import blob.mixer13.AbstractModule;
import blob.mixer13.MuteDcaGroups;
import blob.model3.Model;
import blob.params.ParamSet;
import blob.view2.BaseView;

/**
 * Builds the input section of a channel view (CompressorModule.createHeader): the channel's mute
 * group and DCA assignments, bound to the given paths, and, for an extended section, the
 * channel's own mute (the main mix's). The section's node gets the given category.
 */
public final class ViewInputBuilder extends AbstractModule<MuteDcaGroups, BaseView<?, ParamSet>> {
   private final ParamSet paths;
   private final int category;
   /** Whether the section also binds the channel's own mute (the input channels' section). */
   public boolean extended;

   public ViewInputBuilder(BaseView<?, ParamSet> view, ParamSet paths, int category) {
      super(view);
      this.paths = paths;
      this.category = category;
   }

   @Override
   @SuppressWarnings("unchecked")
   public final MuteDcaGroups build() {
      MuteDcaGroups groups = new MuteDcaGroups(context);
      groups.getProperties().category = category;
      Model<Boolean>[] mutes = new Model[context.muteGroups.length];
      for (int i = 0; i < mutes.length; i++) {
         mutes[i] = boolParam(paths.getMuteGroup(i), false);
      }
      groups.setMuteSources(mutes);
      int dcaCount = context.model.primaryController.count;
      if (dcaCount > 0) {
         Model<Boolean>[] dcas = new Model[dcaCount];
         for (int i = 0; i < dcaCount; i++) {
            dcas[i] = boolParam(paths.getDcaGroup(i), false);
         }
         groups.setDcaSources(dcas);
      }
      if (extended) {
         groups.muteOutput = factory.output.mainMix.muteOutput;
      }
      return groups;
   }
}
