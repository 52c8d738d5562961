package blob.equalizer4;

import blob.binding3.FloatProperty;
import blob.model3.Model;

/**
 * Read-only view of a band's handles and its filter and dynamics parameters; any getter may be
 * null.
 */
public interface BandState extends Named, Updatable {

  FloatProperty getPrimaryHandle();

  FloatProperty getSecondaryHandle();

  Model<Float> getFreq();

  Model<Boolean> getEnabled();

  Model<Float> getGain();

  Model<Float> getQ();

  Model<Float> getLevel();

  Model<Float> getAttack();

  Model<Float> getRatio();

  Model<Float> getRelease();

  /** The band's hold time, where a band has one; none of the multiband effects gives one. */
  default Model<Float> holdParam() {
    return null;
  }

  @Override
  String getLongName();

  @Override
  String getShortName();

  @Override
  void update(Object source);
}
