/*
 * The same two-panel channel pair as ChannelPair, but with the labels M and S in place of L and R.
 */
package blob.midside;

import blob.dynamics8.GainReductionTable;
import blob.screen2.ScreenManager;

public final class MidSidePair extends ChannelPair {   

   public MidSidePair(ScreenManager ui, GainReductionTable grTable) {
      super(ui, grTable);
   }
   
   @Override
   protected final String[] getChannelNames() {
      return new String[]{"M", "S"};
   }   
}
