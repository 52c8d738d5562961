package blob.view3;

import blob.mixer37.MicInput;
import blob.model3.Model;

// A mic input binding with an additional enabled flag
public final class ToggleBinding extends MicInput {
   /**
    * Extra switch model kept beside the gain and phantom models from the parent.
    */
   public Model<Boolean> enabled;

   public ToggleBinding(Model<Float> gain, Model<Boolean> phantom, Model<Boolean> enabled) {
      super(gain, phantom);
      this.enabled = enabled;
   }
}
