/*
 * Top-level holder for four effect racks that share one processor, plus an 80-entry float table
 * that starts zero-filled.
 */
package blob.rack4;

import blob.adapter2.DataAdapter;
import blob.fxrouting.FxRoutingModule;
import blob.model3.Model;

public final class EffectRackBank extends blob.rack2.Rack<Rack<?>> {

  public final Model<float[]> curveTable;

  public EffectRackBank(FxRoutingModule processor) {
    super();

    curveTable = DataAdapter.of(new float[80]);

    initModules(4);
    // The banks array is created after initModules(4) and filled with EffectRack instances at
    // indices 0 to 3.
    banks = new Rack[4];

    for (int i = 0; i < 4; i++)
      banks[i] = new EffectRack(this, i, processor);
  }
}
