/*
 * Hall variant of the SMR reverb. After the shared bindings it adds diffusion, size and reflection
 * detail on slots 6, 7 and 9, and it prepends a Reflections bucket to the sections. SmrPlateReverb
 * and SmrRoomReverb extend it.
 */
package blob.effect;

import blob.common.Bucket;
import blob.model3.Model;
import blob.rack4.Rack;
import java.util.List;

public class SmrHallReverb extends ReverbBase {

  private Model<Float> diffusion;
  private Model<Float> size;
  private Model<Float> refDetail;

  public SmrHallReverb(Rack<?> bank) {
    super(bank);
  }

  @Override
  public void reset() {
    super.reset();

    diffusion = bank.params[6].floatBinding(new DiffusionParam("Diffusion"));
    setParam("diff", diffusion);

    size = bank.params[7].sliderBinding("Size", 1, 10, 0.5f, false, "", 1, 0);
    setParam("size", size);

    refDetail = bank.params[9].floatBinding(new DiffusionParam("Ref Detail"));
    setParam("refDetail", refDetail);
  }

  @Override
  public List<Bucket<Model<Float>>> sections() {
    final List<Bucket<Model<Float>>> list = super.sections();
    // The null at item index 2 holds a place that SmrPlateReverb fills with its shape model;
    // SmrRoomReverb inherits the list unchanged.
    list.add(0, new Bucket<Model<Float>>("Reflections")
        .add(diffusion)
        .add(size)
        .add(null)
        .add(refDetail));

    return list;
  }

  @Override
  public String getModuleName() {
    return "SMR Hall";
  }
}
