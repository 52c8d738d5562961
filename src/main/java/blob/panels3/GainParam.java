/*
 * A level send that remembers its level model, so the level binding can be removed and restored
 * without losing the model.
 */
package blob.panels3;

import blob.model3.Model;
import blob.sends.LevelSend;

public final class GainParam extends LevelSend
{
   private Model<Float> savedSource;

   public GainParam(int i)
   {
      super(i);
   }

   @Override
   public final void setLevel(Model<Float> s)
   {
      savedSource = s; // kept so the level can be restored later
      super.setLevel(s);
   }

   public final void setLevelEnabled(boolean enabled)
   {
      if (enabled) {
         // Restores the last model given to setLevel, or null if setLevel was never called.
         super.setLevel(savedSource);
      }
      else {
         super.setLevel(null);
      }
   }
}
