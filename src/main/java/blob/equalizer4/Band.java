/*
 * Describes one equalizer band as a named, updatable processor and parameter node with enabled,
 * frequency, gain, Q and type models. Each default setter registers the given model through
 * setParam under its ParamKeys key and names that entry, so an implementation that also keeps the
 * model in a field should still call the default.
 */
package blob.equalizer4;

import blob.mixer13.ParamKeys;
import blob.mixer34.ParamNode;
import blob.model3.Model;

public interface Band extends Processor, Named, Updatable, ParamNode {

  int getIndex();

  Model<Boolean> getEnabled();

  /** The band's on switch, as a toggle shows it checked; the same model as getEnabled. */
  default Model<Boolean> getActive() {
    return getEnabled();
  }

  default void setEnabled(Model<Boolean> param) {
    setParam(ParamKeys.on, param).name = "On";
  }

  Model<Float> getFreq();

  default void setFreq(Model<Float> param) {
    setParam(ParamKeys.freq, param).name = "Freq";
  }

  Model<Float> getGain();

  default void setGain(Model<Float> param) {
    setParam(ParamKeys.gain, param).name = "Gain";
  }

  Model<Float> getQ();

  default void setQ(Model<Float> param) {
    setParam(ParamKeys.q, param).name = "Q";
  }

  Model<Integer> getType();

  default void setType(Model<Integer> param) {
    setParam(ParamKeys.type, param).name = "Type";
  }
}
