package blob.rfdevice;

import blob.adapter2.DataAdapter;
import blob.devson.JsonObject;
import blob.model3.Model;

/**
 * Saved as "s" for slot and "f" for frequency.
 */
public final class TuningState {
  public Model<Integer> frequency=DataAdapter.of(0);
  public int slot;

  public TuningState() {
  }

  public final JsonObject save() {
    JsonObject r=new JsonObject();
    r.put("s",slot);
    r.put("f",frequency.getValue());
    return r;
  }

  public final void load(JsonObject o) {
    slot=o.getInt("s",0);
    // A missing "f" keeps the current frequency, while a missing "s" resets slot to zero.
    frequency.setValue(o.getInt("f",frequency.getValue()),this);
  }
}
