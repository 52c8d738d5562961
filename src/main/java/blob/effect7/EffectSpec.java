/*
 * A toggleable processor exposing band channels, level bindings and values, and applying itself to
 * a payload.
 */
package blob.effect7;

import blob.equalizer4.BandNode;
import blob.equalizer4.Processor;
import blob.model3.Model;

import java.util.List;

public interface EffectSpec extends Processor, Toggleable {
    BandNode[] getChannels();
    List<Model<Float>> getLevelBindings();
    float[] getValues();
    void applyTo(Object payload);
}
