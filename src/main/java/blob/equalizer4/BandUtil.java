/*
 * Provides helpers that update every band of a container and reset a float model to its scale's
 * default.
 */
package blob.equalizer4;

import blob.model3.Model;
import blob.scale.BaseScale;

public final class BandUtil {

  public static void applyBands(BandContainer container, Object source) {
    // A null container is a no-op.
    if (container == null) {
      return;
    }
    Band[] bands;
    int length = (bands = container.getBands()).length;

    for (int i = 0; i < length; ++i) {
      bands[i].update(source);
    }
  }

  public static void resetToDefault(Model<Float> model) {
    BaseScale scale = model.getInfo();
    // The scale's own value is read as a fraction and converted back to a value, with the model
    // itself passed as the change source.
    model.setValue(Float.valueOf(scale.fractionToValue(scale.getValue())), model);
  }
}
