/*
 * Models an equalizer node that publishes its on switch as a parameter and its bands as children
 * of a "bands" list node. BandListener builds a band view of a track from the track's EQ bands and
 * effect-slot bands, rebuilds that view on every change notification, and passes each notification
 * on to its own listeners. It keeps one listener registered with the track's host for as long as
 * it has subscribers, registering it with the first and dropping it with the last.
 */
package blob.equalizer4;

import blob.effect7.LevelsEffect;
import blob.traversal.RegisteredListener;
import blob.mixer13.ParamKeys;
import blob.mixer13.PreFilter;
import blob.mixer34.ChangeListener;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListModel;
import blob.model3.Model;
import blob.nodes2.Node2;
import blob.track.Track;
import blob.util.ObjectArrayWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class Equalizer extends DataModelNode implements BandContainer {

  Model<Boolean> enabled;
  Band[] bands;

  @Override
  public final Model<Boolean> getEnabled() {
    return enabled;
  }

  @Override
  public final Band[] getBands() {
    return bands;
  }

  public final void setEnabled(Model<Boolean> model) {
    enabled = model;
    setParam(ParamKeys.on, model).name = "On";
  }

  /**
   * Unlike BandEditor.setBands, the field is set first and the list is attached before the bands
   * are added to it.
   */
  public final void setBands(Band[] newBands) {
    bands = newBands;
    DataModelNode node;
    Node2 properties = (node = new ListModel()).getProperties();
    String key = "bands";
    Node2 target = properties;
    properties.key = key;
    target.name = "Bands";
    addChild(node, false);

    for (int i = 0; i < newBands.length; ++i) {
      node.addChild(newBands[i], false);
    }
  }

  public static final class BandListener extends BandGroup implements ChangeListener {

    private final List<ChangeListener> listeners;
    private final Track source;
    private final PreFilter host;
    private RegisteredListener pending;

    public BandListener(Track track) {
      this.listeners = new ArrayList<>();
      source = track;
      host = track.preamp;
      this.rebuildBands();
    }

    // Collects the track's EQ bands first, then its effect slot bands
    private void rebuildBands() {
      int i;
      Band[] slots;
      int length = (slots = this.source.getEffectSlots()).length;
      BandNode[] eqBands = null;
      LevelsEffect eq;
      if ((eq = source.eq) != null) {
        // When the track has no EQ, the enabled model from the previous rebuild is kept.
        enabled = eq.getEnabled();
        eqBands = eq.getChannels();
        // length counts EQ bands plus slot bands so the writer is sized once: 3 EQ bands and 2
        // slots give 5, with the EQ bands first.
        length += eqBands.length;
      }
      // An empty result is a fresh empty array rather than a writer.
      if (length == 0) {
        this.bands = new Band[0];
        return;
      }
      ObjectArrayWriter<Band> writer = new ObjectArrayWriter<>(Band.class, length);
      if (eqBands != null) {
        for (i = 0, length = eqBands.length; i < length; ++i) {
          writer.add(eqBands[i]);
        }
      }
      Band[] slotArray = slots;
      for (i = 0, length = slots.length; i < length; ++i) {
        writer.add(slotArray[i]);
      }
      this.bands = writer.values;
    }

    @Override
    public final void onAdded(ChangeListener listener) {
      synchronized (this) {
        // The first listener starts registration at the preamp's path, and only when the track has
        // a preamp.
        if (this.host != null && this.listeners.isEmpty()) {
          this.pending = new RegisteredListener(this.host.getPath(), this);
          this.pending.register(this.source.host);
        }
        this.listeners.add(listener);
      }
    }

    @Override
    public final void subscribe(ChangeListener listener, String key) {
      // The key is ignored, and a listener subscribed twice is stored twice, so it needs two
      // unsubscribes to go.
      this.onAdded(listener);
    }

    @Override
    public final void unsubscribe(ChangeListener listener, String key) {
      synchronized (this) {
        this.listeners.remove(listener);
        // Removing the last listener unregisters and clears pending, so the next onAdded registers
        // again.
        if (this.pending != null && this.listeners.isEmpty()) {
          this.pending.unregister();
          this.pending = null;
        }
      }
    }

    @Override
    public final void onValueChanged(blob.mixer34.Node2 node, String key, Object value) {
      // Rebuilding happens outside the lock, and each listener is then called while the lock is
      // held, so onAdded and unsubscribe wait until notification ends.
      this.rebuildBands();
      synchronized (this) {
        Iterator iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
          ChangeListener listener;
          listener = (ChangeListener) iterator.next();
          listener.onValueChanged(node, key, value);
        }
      }
    }
  }
}
