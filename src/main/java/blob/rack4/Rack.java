/*
 * Base for racks of numbered parameters. The constructor stores the mixer, the id base and the
 * parameter array, allocates two ports, and creates a view endpoint labelled from the rack index.
 */
package blob.rack4;

import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.od.OptionFactory;
import blob.rack2.ModuleBank;
import blob.routing17.Endpoint;
import blob.routing17.Item;
import blob.scene3.Stored;

public abstract class Rack<C extends MixerBase<?>> extends ModuleBank {

  public final Endpoint rackView;

  protected final int index;

  @Stored
  public final OptionFactory params[];

  public Model<Float> level;

  protected final C processor;

  /**
   * Returns the id unchanged by default. Because the constructor calls it, an override runs before
   * the subclass constructor body.
   */
  protected int mapIndex(int id) {
    return id;
  }

  public Rack(blob.rack2.Rack<?> header, int index, int idBase, OptionFactory rackParams[],
              C mixer) {
    super(header, index);

    this.processor = mixer;
    // The field stores idBase, not index, and getSlotCount returns it.
    this.index     = idBase;
    this.params    = rackParams;

    allocatePorts(2);

    // The label is one-based, so index 0 shows "Rack 1".
    rackView = Endpoint.create(mapIndex(index), "Rack " + (index + 1), 0, 0);
    rackView.kind = new Item.Level2(index, 0);
  }

  @Override
  public final int getSlotCount() {
    return index;
  }
}
