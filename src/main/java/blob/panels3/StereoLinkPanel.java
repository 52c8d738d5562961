/*
 * Builds the BusRouter for stereo linking: it binds the link enable flag, registers that flag, and
 * adds a "linkPan" flag that defaults to true.
 */
package blob.panels3;

import blob.link3.AbstractSendToggle;
import blob.mixer13.AbstractModule;
import blob.mixer13.BusRouter;
import blob.processors3.CompressorProcessor;

public final class StereoLinkPanel extends AbstractModule<AbstractSendToggle, CompressorProcessor>
{
   public StereoLinkPanel(CompressorProcessor x)
   {
      super(x);
   }
   
   @Override
   public final BusRouter build()
   {
      final BusRouter lp = new BusRouter(factory);
      lp.setEnabled(paramSource.forBoolean(factory.paths.linkPath(), false));
      // The enabled model comes from paramSource directly, so it is registered here by hand.
      registry.addHandler(lp.enabled);
      
      lp.setParam("linkPan", boolParam(factory.paths.linkPanPath(), true)); //$NON-NLS-1$
      
      return lp;
   }
}
