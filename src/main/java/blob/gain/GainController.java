package blob.gain;

import blob.common.Pair;
import blob.mixer37.MixerBase;
import blob.ek.LinearAxis;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.model4.MinMaxValue;
import blob.track.SendBindings;
import blob.track.Track;

import java.util.ArrayList;
import java.util.List;

/// Follows the levels of a track's active send bindings on a mixer slot.
public final class GainController extends MinMaxValue {
  private final Track track;
  private final int index;
  private final MixerBase<?> target;
  /**
   * Replaced wholesale on every update, so detach only unhooks listeners from the most recent
   * collection.
   */
  private List<Pair<Track, Model<Boolean>>> bindings = new ArrayList<>();
  
  /**
   * One shared listener instance, so the same reference can be added and later removed from every
   * binding model.
   */
  private final DataListener<Boolean> changeListener = (m, bind) -> updateIfActive();
  
  public GainController(Track track, int index, MixerBase<?> target) {
    super(new LevelParameter());
    this.track = track;
    this.index = index;
    this.target = target;
  }
  
  private void updateIfActive() {
    // The range is rebuilt from scratch so that a binding turning inactive drops its level out of
    // the range.
    clearObservers();
    for (Pair<Track, Model<Boolean>> bin : bindings) {
      if (bin.second.getValue())
        addObserver(target.getSlotLink(bin.first, index).level);
    }
  }
  
  private void updateRange() {
    // Listeners on a previous collection are not removed here; callers detach first or rely on
    // this running only for the first observer.
    bindings = SendBindings.collectSendBindings(track, target);
    for (Pair<Track, Model<Boolean>> bin : bindings)
      bin.second.addListener(changeListener);
    updateIfActive();
  }
  
  private void detach() {
    for (Pair<Track, Model<Boolean>> bin : bindings)
      bin.second.removeListener(changeListener);
  }
  
  /// Starts following the bindings when the first listener is added.
  @Override
  public final void addListener(DataListener<Float> l) {
    super.addListener(l);
    // Size exactly 1 means this is the first observer, so bindings are collected once rather than
    // on every add.
    if (observers.size() == 1)
      updateRange();
  }
  
  /// Stops following the bindings when the last listener is removed.
  @Override
  public final void removeListener(DataListener<Float> l) {
    super.removeListener(l);
    // Only the last removal unhooks the bindings; earlier removals leave them followed.
    if (observers.isEmpty())
      detach();
  }
  
  @Override
  public final void dispose() {
    super.dispose();
    // Unhooks the binding listeners even when observers remain.
    detach();
  }
  
  /// The gain control parameter
  /// (range, parameter display text and default).
  public static final class LevelParameter extends LinearAxis {
    
    /// Creates a gain parameter
    /// with the default range and default label.
    public LevelParameter() {
      // Range -15 to 15 dB in 0.2 steps; 0.5 is half of that range, which is 0 dB on a linear
      // axis.
      super(-15F, 15F, 0.2F, " dB", 1, "Level", 0.5F);
    }
    
  }
  
}
