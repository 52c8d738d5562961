/*
 * Makes integer bindings by reading the float binding with a null scale, then converting it
 * through FloatRangeConverter with the scale passed in.
 */
package blob.modes2;

import blob.base2.BindingFactory;
import blob.base2.FloatRangeConverter;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.scale.BaseScale;

public final class ModeBinding extends BindingFactory {

   public ModeBinding(EventRouter router, String name, Object value) {
      super(router, name, value);
   }

   @Override
   public final Model<Integer> integerBinding(BaseScale scale) {
      return new FloatRangeConverter(floatBinding((BaseScale)null), scale);
   }
}
