package blob.mixer14;

/// Access interface of a channel, block or piece.
public interface Extent {
  
  /// The first index.
  public int getStart();
  
  /// The start index of a piece in its channel.
  public int getOffset();
  
  /// The start index of a piece in its base channel.
  public int getBaseOffset();
  
  /// The number of indices.
  public int getLength();
  
  /// True for a stereo channel.
  public boolean isStereo();
  
  /// Gets the parent, or null.
  public Extent getParent();
  
  /// The number.
  public int getNumber();
  
  /// The group.
  public int getGroup();
  
  /// Gets the kind derived from the group.
  public int getKind();
  
  /// The name.
  public String getName();
  
}
