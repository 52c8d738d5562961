package blob.mixer14;

/// The base class of channel routing information.
public class Segment {
  
  /// Routed channel reference.
  public final Channel channel;
  
  /// Creates a simple segment routing to a whole channel.
  /// @param channel The channel along the route.
  public Segment(Channel channel) {
    this.channel = channel;
  }
  
  /// The start index of the segment, zero for a whole channel.
  public int getStart() {
    // A whole segment always starts at 0 in its channel.
    return 0;
  }
  
  /// The segment length, the channel length for a whole channel.
  public int getLength() {
    // Read on every call, so it tracks later changes to the channel length.
    return channel.length;
  }
  
  /// True when segment isn't a whole channel.
  public final boolean isPartial() {
    // A span covering exactly 0 to the channel length counts as whole, not partial.
    return getStart() != 0 || getLength() != channel.length;
  }
  
  /// A segment with its own length and start index.
  public static final class Span extends Segment {
    
    private final int spanLength;
    private final int spanStart;
    
    /// Creates a segment with the given span length and start index.
    /// @param channel The linked channel.
    /// @param length The span length.
    /// @param start The start index.
    public Span(Channel channel, int length, int start) {
      // The span values are not checked against the channel length.
      super(channel);
      spanLength = length;
      spanStart = start;
    }
    
    @Override
    public final int getStart() {
      return spanStart;
    }
    
    @Override
    public final int getLength() {
      return spanLength;
    }
    
  }
  
}
