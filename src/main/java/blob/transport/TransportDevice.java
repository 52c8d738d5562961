package blob.transport;

import blob.model3.Model;
import blob.player2.PlayerDevice;
import blob.slots.Indexed;
import blob.slots.Slots;

/**
 * A recorder as the transport sees it: its recorded position, start offset and duration, its label
 * and whether it takes commands, and the list slots of its recorded files. The recorders give
 * these under their own names; the player names call them (each recorder implements one name of a
 * pair), so a recorder stands in wherever a player is shown.
 */
public interface TransportDevice extends PlayerDevice, Slots<Indexed> {
  /** Whether the recorder takes transport commands. */
  boolean isEnabled();

  /** The name shown for the recorder. */
  Model<String> getLabel();

  /** The recorded length. */
  Model<Integer> getPosition();

  /** How far into the recording the recorder is. */
  Model<Integer> getStartOffset();

  /** What is left: the position less the start offset. */
  Model<Integer> getDuration();

  @Override
  default boolean isReady() { return isEnabled(); }

  @Override
  default Model<Integer> getTotalTime() { return getPosition(); }

  @Override
  default Model<Integer> getElapsedTime() { return getStartOffset(); }

  @Override
  default Model<Integer> getRemainingTime() { return getDuration(); }
}
