/*
 * Builds the DynamicsSettings for the limiter: it sets category, name and order 5 on the node
 * properties, attaches a FloatProperty state, and binds the threshold (scaled by "limitThr") and
 * on models.
 */
package blob.panels3;

import blob.binding3.FloatProperty;
import blob.nodes2.Node2;
import blob.mixer13.AbstractModule;
import blob.mixer13.DynamicsSettings;
import blob.mixer13.ParamKeys;
import blob.processors3.CompressorProcessor;

public final class LimiterPanel extends AbstractModule<DynamicsSettings, CompressorProcessor>
{
   public LimiterPanel(CompressorProcessor x)
   {
      super(x);
   }
   
   @Override
   public final DynamicsSettings build()
   {
      DynamicsSettings object = new DynamicsSettings();
      Node2 props = object.getProperties();
      props.category = ParamKeys.Category.DYNAMICS;
      props.name = "Limiter";
      // Sets this module's position among the dynamics modules.
      props.order = 5;
      object.state = new FloatProperty();
      
      object.setThreshold(floatParam(factory.paths.limiterThresholdPath(), 
         io.getScale("limitThr")));
      object.setOn(boolParam(factory.paths.limiterOnPath(), false));
      
      return object;
   }
}
