/*
 * Holds one channel's level, enabled and gain models plus a send slot, and takes its index from a
 * parent. Level and enabled stay mutable so setSource and subclasses can swap them; the listener
 * hooks do nothing here and are left for subclasses.
 */
package blob.controls3;

import blob.sends.SendGroup;
import blob.sends.SendSlot;
import blob.model3.Model;
import blob.track.Indexed;

public class ChannelBase implements Indexed {

  public Model<Float> level;
  public Model<Boolean> enabled;
  public final Model<Float> gain;
  public final SendSlot channel;
  private Indexed parent;

  /**
   * All four models are null, so isEmpty reports true.
   */
  public static ChannelBase createEmpty() {
    return new ChannelBase(null, null, null, null, null);
  }

  public ChannelBase(Indexed parent, Model<Float> level, Model<Boolean> enabled,
                     Model<Float> gain, SendSlot channel) {
    this.parent = parent;
    this.level = level;
    this.enabled = enabled;
    this.gain = gain;
    this.channel = channel;
  }

  public Model<Float> getLevel() {
    return this.level;
  }

  public void addListener(ChangeListener listener) {}

  public void removeListener(ChangeListener listener) {}

  /**
   * Replaces the enabled model and the parent, so getIndex then reports the new parent's index.
   */
  public final void setSource(Model enabled, SendGroup parent) {
    this.enabled = enabled;
    this.parent = parent;
  }

  public final Model<Boolean> getEnabled() {
    return enabled;
  }

  /**
   * Needs a parent, so an instance from createEmpty has no index until setSource runs.
   */
  @Override
  public int getIndex() {
    return parent.getIndex();
  }

  public final boolean isEmpty() {
    return level == null && enabled == null && gain == null && channel == null;
  }

  /**
   * Compares level, enabled and gain by reference only; channel and parent play no part.
   */
  public boolean equals(Object o) {
    if (o instanceof ChannelBase == false) {
      return false;
    }
    ChannelBase other = (ChannelBase)o;

    return other.level == this.level
        && other.enabled == this.enabled
        && other.gain == this.gain;
  }
}
