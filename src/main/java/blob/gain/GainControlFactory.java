package blob.gain;

import blob.mixer37.MixerBase;
import blob.sends.SendSlot;
import blob.track.Track;

/// A send slot whose level follows the sends of a track.
public final class GainControlFactory extends SendSlot {
  
  /// Creates a send follow controller from sends from this track
  /// to another track on a mixer.
  /// @param track The track whose sends are followed.
  /// @param other The track whose route is used for the slot.
  /// @param index The slot index.
  /// @param mixer The mixer.
  public GainControlFactory(Track track, Track other, int index,
      MixerBase<?> mixer) {
    
    // The slot sits on the other track's bus, while the level follows this track's sends.
    super(other.route.index);
    // The controller only starts collecting bindings once something listens to the level.
    setLevel(new GainController(track, index, mixer));
  }
  
}
