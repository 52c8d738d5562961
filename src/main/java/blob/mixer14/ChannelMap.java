package blob.mixer14;

import java.util.List;

/// Maps between positions across a list of channels and channel indices.
public final class ChannelMap {
  
  /// The list to use for mapping.
  private final List<Channel> channels;
  
  /// Creates a channel map from source channels.
  /// @param channels The list to use for mapping.
  public ChannelMap(List<Channel> channels) {
    this.channels = channels;
  }
  
  /// Maps a position across the channels to a channel index.
  /// @param user The position across the channels.
  /// @return The channel index, or -1 when out of range.
  public final int mapIndex(int user) {
    // Positions are counted across the concatenated channel lengths in list order.
    return findIndex(user, channels);
  }
  
  /// Maps a channel index back to a position across the channels.
  /// @param user The channel index.
  /// @return The position across the channels, or 0 when not found.
  public final int unmapIndex(int user) {
    int i = 0;
    for (Channel ch : channels) {
      // Only the first channel whose range holds the index is used; overlapping channels map to
      // the earliest one.
      if (user >= ch.start && user < ch.start + ch.length)
        return i + user - ch.start;
      i += ch.length;
    }
    // 0 is also a valid position, so a missing index cannot be told apart from the first position.
    return 0;
  }
  
  private static int findIndex(int target, List<Channel> nodes) {
    // Example: lengths 4 and 2 with starts 10 and 20; position 5 skips 4, leaving 1, giving 21.
    for (Channel info : nodes)
      if (target >= info.length)
        target -= info.length;
      else
        return info.start + target;
    // Reached when the position is at or past the total length, or when the list is empty.
    return -1;
  }
  
}
