/*
 * EMT 250 variant of the SMR reverb. It keeps the shared layout, adds a decay delay on slot 8,
 * narrows the decay range to 400–4500, and places the decay delay in its own bucket ahead of the
 * shared sections.
 */
package blob.effect;

import blob.common.Bucket;
import blob.model3.Model;
import blob.range.LogScaleRange;
import blob.rack4.Rack;
import java.util.List;

public class SmrEmt250Reverb extends ReverbBase {

  private Model<Float> decayDelay;

  public SmrEmt250Reverb(Rack<?> bank) {
    super(bank);
  }

  @Override
  public final void reset() {
    // The shared slots are bound first, and slot 8 is added afterwards.
    super.reset();

    decayDelay = bank.params[8].sliderBinding("Decay Delay",
        0, 40, 0.5f, false, " ms", 0, 0);
    setParam("decayDelay", decayDelay);
  }

  @Override
  public final List<Bucket<Model<Float>>> sections() {
    final List<Bucket<Model<Float>>> list = super.sections();
    // After this insert the list holds two buckets titled Decay, with this one first.
    list.add(0, new Bucket<Model<Float>>("Decay").add(decayDelay));
    return list;
  }

  @Override
  protected final LogScaleRange createDecayParam() {
    return new LogScaleRange(400, 4500, "Decay");
  }

  /**
  *
  * @return Human-readable type.
  */
  @Override
  public String getModuleName() {
    return "SMR EMT 250";
  }
}
