/*
 * Publishes the gain of the item source's current mic input as this channel's level. It observes
 * the source only while at least one ChangeListener is registered, and without listeners reads the
 * current item each time getLevel is called. Every update replaces level and notifies all
 * listeners.
 */
package blob.controls3;

import blob.inputs.ItemSource;
import blob.mixer37.MicInput;
import blob.model3.DataListener;
import blob.model3.Model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ParameterProxy extends ChannelBase implements DataListener {

  /**
   * Copy-on-write, so a listener can add or remove listeners inside onChanged without breaking the
   * notify loop.
   */
  private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();
  private final ItemSource source;

  public ParameterProxy(ItemSource source) {
    super(null, null, null, null, null);
    this.source = source;
  }

  @Override
  public final Model<Float> getLevel() {
    // Without listeners the source is not observed, so read its current value on demand.
    if (listeners.isEmpty()) {
      updateFrom(source.getCurrent());
    }
    return super.getLevel();
  }

  @Override
  public final void addListener(ChangeListener listener) {
    // First listener: subscribe and pull the current value before adding it, so that initial pull
    // notifies nobody.
    if (listeners.isEmpty()) {
      source.addListener(this);
      updateFrom(source.getCurrent());
    }
    listeners.add(listener);
  }

  @Override
  public final void removeListener(ChangeListener listener) {
    listeners.remove(listener);
    if (listeners.isEmpty()) {
      source.removeListener(this);
    }
  }

  @Override
  public final int getIndex() {
    return 0;
  }

  private void updateFrom(MicInput mic) {
    if (mic == null) {
      level = null;
    } else {
      level = mic.gain;
    }
    for (ChangeListener listener : listeners) {
      listener.onChanged(this);
    }
  }

  @Override
  public final void dataChanged(Object value, Object unused) {
    updateFrom((MicInput)value);
  }
}
