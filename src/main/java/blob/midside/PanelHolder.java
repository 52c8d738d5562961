/*
 * Wraps a single dynamics chain panel. layoutItems binds the whole module to it, and createContent
 * returns the panel itself as the content with no layout around it.
 */
package blob.midside;

import blob.mixer10.ContentLayout;
import blob.dynamics8.GainReductionTable;
import blob.mixer37.MixerBase;
import blob.rack2.Module;
import blob.compressor2.DynamicsChainPanel;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.fx4.ParamSlot;

public final class PanelHolder extends ContentLayout{
   private final DynamicsChainPanel pairPanel;    

   public PanelHolder(ScreenManager ui, GainReductionTable grTable) {
      super(ui);
      
      this.pairPanel = new DynamicsChainPanel(ui, grTable);      

      this.addWidget(pairPanel);     
   }


   @Override
   public final void layoutItems(Module<?> module, ParamSlot param, int selection, MixerBase<?> mixer) {        
      this.pairPanel.bindParams(module);      
   }

   @Override
   public final LayoutItem createContent() {
      return pairPanel;
   }

}
