/*
 * Builds a DelaySettings whose time is the one float model bound to a path from the processor's
 * paths and scaled by the BaseScale given to the constructor.
 */
package blob.panels3;

import blob.mixer13.AbstractModule;
import blob.mixer13.DelaySettings;
import blob.processors3.CompressorProcessor;
import blob.scale.BaseScale;

public final class BindingPanel extends AbstractModule<DelaySettings, CompressorProcessor>
{
   private final BaseScale binding;
   
   public BindingPanel(CompressorProcessor x, BaseScale refMap)
   {
      super(x);
      binding = refMap;
   }
   
   public final DelaySettings build()
   {
      DelaySettings output = new DelaySettings();
      // The scale is the constructor's refMap, so each panel instance can apply a different time
      // range to the same path.
      output.setTime(floatParam(factory.paths.arcTo(), binding));
      
      return output;
   }
}
