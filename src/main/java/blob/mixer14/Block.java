package blob.mixer14;

/// Base block with number, group, names and index range.
public class Block implements Extent {
  
  /// Block number.
  public final int number;
  /// Block group.
  public final int group;
  /// Name.
  public String name;
  /// Label returned as display name.
  public String label;
  
  /// Number of indices.
  public int length;
  /// The first index.
  public int start;
  
  /// Creates a block whose group equals its number.
  /// @param name The name of block.
  /// @param label The label of block.
  /// @param offset The block number.
  public Block(String name, String label, int offset) {
    number = offset;
    // Without a separate group, the kind is derived from the number.
    group = offset;
    this.label = label;
    this.name = name;
  }
  
  /// Creates a block with a group.
  /// @param name The name of block.
  /// @param label The label of block.
  /// @param offset The block number.
  /// @param kind The block group.
  public Block(String name, String label, int offset, int kind) {
    number = offset;
    group = kind;
    this.label = label;
    this.name = name;
  }
  
  public Block(Channel channel) {
    number = channel.number;
    group = channel.group;
    // Copies a channel's identity and range but no routing or stereo state.
    label = channel.label;
    name = channel.name;
    start = channel.start;
    length = channel.length;
  }
  
  /// The number of indices: the block's length.
  public final int size() {
    return length;
  }
  
  @Override
  public final int getStart() {
    return start;
  }
  
  /// Always 0 for a block.
  @Override
  public final int getOffset() {
    return 0;
  }
  
  /// Always 0 for a block.
  @Override
  public final int getBaseOffset() {
    return 0;
  }
  
  @Override
  public final int getLength() {
    return length;
  }
  
  /// Overridden in channel.
  @Override
  public boolean isStereo() {
    return false;
  }
  
  /// Overridden in channel.
  @Override
  public Extent getParent() {
    return null;
  }
  
  @Override
  public final int getNumber() {
    return number;
  }
  
  @Override
  public final int getGroup() {
    return group;
  }
  
  /// Maps the group to a kind.
  @Override
  public final int getKind() {
    // Groups -2 and 8 map to 3, groups 2 and 3 to 2, groups 4 to 7 and 9 to 1, and all others to
    // 0.
    switch (group) {
      case -2:
      case 8:
        return 3;
      case 2:
      case 3:
        return 2;
      case 4:
      case 5:
      case 6:
      case 7:
      case 9:
        return 1;
      default:
        return 0;
    }
  }
  
  /// The label used as block name.
  @Override
  public final String getName() {
    // Returns the label, not the name field.
    return label;
  }
  
  /// Tests if an index lies in this block's range; a negative start counts downwards.
  /// @param index The index to test.
  /// @return True when the index is in range.
  public final boolean containsIndex(int index) {
    int count = length;
    if (start < 0)
      return index <= start && index > start - count;
    // Positive ranges exclude the end: start 4 length 3 covers 4 to 6.
    return index >= start && index < start + count;
  }
  
}
