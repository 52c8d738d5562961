package blob.mixer14;

import java.util.ArrayList;
import java.util.Collection;

/// A list of blocks with lookup by number.
public final class ChannelList<T extends Block> extends ArrayList<T> {
  
  /// Creates the list from source nodes.
  /// @param nodes The source nodes.
  public ChannelList(Collection<T> nodes) {
    super(nodes);
  }
  
  /// Finds a channel by number.
  /// @param number The channel number.
  /// @return The block, or null when not found.
  public final T getById(int number) {
    for (int i = 0; i < size(); i++) {
      // Linear scan returning the first match, so duplicate numbers hide later entries.
      T bind = get(i);
      if (bind.number == number)
        return bind;
    }
    return null;
  }
  
}
