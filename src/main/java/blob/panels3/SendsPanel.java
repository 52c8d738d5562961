/*
 * Builds the mute and DCA group settings. When withSends is set, it adds one boolean per primary
 * controller. When bypass is set, it adds one fixed false mute source for each DCA source.
 */
package blob.panels3;

import blob.adapter2.DataAdapter;
import blob.base2.NonNullBinding;
import blob.mixer13.AbstractModule;
import blob.mixer13.MuteDcaGroups;
import blob.model3.Model;
import blob.processors3.CompressorProcessor;

import java.util.ArrayList;
import java.util.List;

public final class SendsPanel extends AbstractModule<MuteDcaGroups, CompressorProcessor>
{
   private final boolean hasBypass, hasSends;
   
   public SendsPanel(CompressorProcessor x, boolean bypass, boolean withSends)
   {
      super(x);
      hasBypass = bypass;
      hasSends = withSends;
   }
   
   public final MuteDcaGroups build()
   {
      final MuteDcaGroups _r = new MuteDcaGroups(context);
      
      if (hasSends) {
         // DCA channel selector
         final List<Model<Boolean>> _dca = new ArrayList<>();
         // The DCA list has one entry per primary controller, so a count of 0 gives an empty
         // array.
         for (int i=0; i<context.model.primaryController.count; ++i) {
            _dca.add(boolParam(factory.paths.formatSize(i), false));
         }
         _r.setDcaSources(_dca.toArray(new Model[0]));
      }
      
      if (hasBypass) {
         // bypass sources
         final List<Model<Boolean>> _byp = new ArrayList<>();
         // The mute array gets the same length as the DCA array. Each entry is a constant false
         // wrapped by NonNullBinding rather than a path-bound model.
         for (int i=0; i<_r.getDcaSources().length; ++i) {
            _byp.add(NonNullBinding.wrap(DataAdapter.of(Boolean.FALSE)));
         }
         _r.setMuteSources(_byp.toArray(new Model[0]));
      }
      
      return _r;
   }
}
