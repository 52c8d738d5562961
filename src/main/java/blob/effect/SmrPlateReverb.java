/*
 * Plate variant of the hall reverb. It also binds a shape model on slot 8 and shows that model in
 * the Reflections bucket.
 */
package blob.effect;

import blob.common.Bucket;
import blob.model3.Model;
import blob.rack4.Rack;
import java.util.List;

public final class SmrPlateReverb extends SmrHallReverb {

  private Model<Float> shape;

  public SmrPlateReverb(Rack<?> bank) {
    super(bank);
  }

  @Override
  public final String getModuleName() {
    return "SMR Plate";
  }

  @Override
  public final void reset() {
    super.reset();

    shape = bank.params[8].createFloat("Shape");
    setParam("shape", shape);
  }

  @Override
  public final List<Bucket<Model<Float>>> sections() {
    final List<Bucket<Model<Float>>> list = super.sections();
    // This relies on the superclass putting Reflections at index 0 with a placeholder at item 2.
    // set replaces that entry rather than shifting the others.
    list.get(0).items.set(2, shape);
    return list;
  }
}
