/*
 * Builds the GateModule for the expander: on, threshold, range, attack and release models, an
 * "expander" flag, and a sidechain filter from SidechainFactory. ExpanderLabels supplies the
 * sidechain's two keys from the gate key filter and gate key source paths.
 */
package blob.panels3;

import blob.binding3.FloatProperty;
import blob.mixer13.AbstractModule;
import blob.mixer13.GateModule;
import blob.processors3.CompressorProcessor;
import blob.routing11.RoutingPaths;

public final class ExpanderPanel extends AbstractModule<GateModule, CompressorProcessor>
{
   public ExpanderPanel(CompressorProcessor x)
   {
      super(x);
   }
   
   @Override
   public final GateModule build()
   {
      // make expander
      GateModule _gate = new GateModule();
      
      // A FloatProperty state is attached only when the factory reports channel 11. Otherwise
      // state is left as GateModule creates it.
      if (factory.hasChannel(11)) {
         _gate.state = new FloatProperty();
      }
      
      _gate.setGateOn(boolParam(factory.paths.getEndPoint(), false));
      _gate.setGateThreshold(floatParam(factory.paths.getControlPoints(), io.gateThreshold));
      _gate.setGateRange(floatParam(factory.paths.getBounds(), io.gateRange));
      _gate.setGateAttack(floatParam(factory.paths.getLength(), io.gateAttack));
      _gate.setGateRelease(floatParam(factory.paths.getHeight(), io.gateRelease));
      
      _gate.setParam("expander", boolParam(factory.paths.gateExpanderPath(), false));
      
      // wrap under sidechain
      SidechainFactory sf = new SidechainFactory(factory, new ExpanderLabels(factory.paths));
      // The sidechain is switched on before createSidechain is called on the same factory
      // instance.
      sf.withSidechain = true;
      
      _gate.applyFilter(sf.createSidechain());
      
      return _gate;
   }
   
   /**
    * Adapts RoutingPaths to SidechainKeys, with the filter path as the primary key and the source
    * path as the secondary key.
    */
   static final class ExpanderLabels implements SidechainFactory.SidechainKeys
   {
      private final RoutingPaths settings;
      
      private ExpanderLabels(RoutingPaths x)
      {
         settings = x;
      }

      /**
       * {@inheritDoc}
       */
      @Override
      public final String getPrimaryKey()
      {
         return settings.gateKeyFilterPath();
      }
   
      /**
       * {@inheritDoc}
       */
      @Override
      public final String getSecondaryKey()
      {
         return settings.gateKeySourcePath();
      }
   }
}
