/*
 * Holds the manager's tuning mode and sort mode and stores them in JSON as "f" and "s". load falls
 * back to sort mode 0, and to the current mode, when a key is missing.
 */
package blob.rfdevice;

import blob.adapter2.DataAdapter;
import blob.devson.JsonObject;
import blob.model3.Model;

public final class TuningState {
  public Model<Integer> mode=DataAdapter.of(0);
  public int sortMode;

  public TuningState() {
  }

  public final JsonObject save() {
    JsonObject r=new JsonObject();
    r.putInt("s",sortMode);
    r.putInt("f",mode.getValue());
    return r;
  }

  public final void load(JsonObject o) {
    sortMode=o.getInt("s",0);
    mode.setValue(o.getInt("f",mode.getValue()),this);
  }
}
