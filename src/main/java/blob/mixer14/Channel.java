package blob.mixer14;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/// A mixer channel with its routes.
public class Channel extends Block {
  
  /// True for a stereo channel.
  public boolean stereo;
  /// Parent channel.
  public Channel parent;
  
  /// The routes of this channel.
  public List<Segment> routes = new ArrayList<>();
  /// Grouped channels.
  public final List<Channel> children = new ArrayList<>();
  /// Width used instead of the channel width when set.
  public int fixedWidth;
  /// Whether the channels of this type are in use on the console.
  public boolean enabled = true;
  /// Model variant of the console this channel type is on (0 = the base model), where a
  /// console model sets it.
  public int variant;
  /// Sort position: the channel's place in its mixer's channel order (allChannels), set by
  /// reindex; -1 for a channel outside that order, such as the extra groups of groupByChannel.
  public int sortIndex = -1;
  /// The block that extends this channel's range on a console that widens it (the indexed slot
  /// layouts offset their ids past it); null when none does.
  public Channel extension;
  /// Bit width of this block's field in packed channel-count values (PaflMixControls.packBits):
  /// 4, room for counts up to 15.
  public int bits = 4;
  
  /// Gets the type name of a channel.
  /// @param type The type.
  /// @return The type name.
  public static String typeName(int type) {
    switch (type) {
      case 0 : return "Input";
      case 1 : return "Aux";
      case 2 : return "FX send";
      case 3 : return "FX return";
      case 4 : return "Mix";
      case 5 : return "Group";
      case 6 : return "Main";
      case 7 : return "Matrix";
      case 8 : return "DCA";
      default: return String.valueOf(type);
    }
  }
  
  public Channel(Channel other) {
    super(other);
    stereo = other.stereo;
    parent = other.parent;
    fixedWidth = other.fixedWidth;
  }
  
  /// Creates a channel with the given number.
  public Channel(String uid, String name, int group) {
    super(uid, name, group);
  }
  
  public Channel(String uid, String name, int group, int number) {
    super(uid, name, group, number);
  }
  
  public Channel(String uid, String name, int group, int number, boolean st) {
    super(uid, name, group, number);
    stereo = st;
  }
  
  @Override
  public final boolean isStereo() {
    return stereo;
  }
  
  @Override
  public final Extent getParent() {
    return parent;
  }
  
  /// Adds a routing to a channel after other routes.
  /// @param out The channel to route.
  public final void addRoute(Channel out) {
    routes.add(new Segment(out));
  }
  
  /// Links one channel type to another: from gets a route to to, unless it already has one.
  /// @param from The channel that is routed.
  /// @param to The channel it is routed to.
  public final void link(Channel from, Channel to) {
    for (Segment route : from.routes)
      if (route.channel == to) return;
    from.addRoute(to);
  }
  
  /// Inserts a channel routing after the given channel.
  /// @param prev Previous routing.
  /// @param out New routing.
  public final void insertAfter(Channel prev, Channel out) {
    for (int i = 0; i < routes.size(); i++)
      if (routes.get(i).channel == prev) {
        // Only the first route to prev is matched; nothing is added when prev is not routed.
        routes.add(i + 1, new Segment(out));
        return;
      }
  }
  
  /// Adds a route of length 1 starting at index 2.
  /// @param out The channel to route.
  public final void addOffsetRoute(Channel out) {
    // The length of 1 and start of 2 are fixed here.
    routes.add(new Segment.Span(out, 1, 2));
  }
  
  /// Adds a route of the given length at the front, starting at index 0.
  /// @param out The channel to route.
  /// @param length The span length.
  public final void addRouteAtStart(Channel out, int length) {
    // Inserted at the front, so it comes before every existing route.
    routes.add(0, new Segment.Span(out, length, 0));
  }
  
  /// Removes a route to the channel.
  /// @param out The channel to remove from route.
  public final void removeRoute(Channel out) {
    for (int i = 0; i < routes.size(); i++)
      if (routes.get(i).channel == out) {
        // Removes only the first matching route; duplicates stay.
        routes.remove(i);
        return;
      }
  }
  
  /// True when channel has route connected to a channel.
  /// @param out A test target.
  public final boolean hasRouteTo(int out) {
    for (int i = 0; i < routes.size(); i++)
      if (routes.get(i).channel.number == out)
        return true;
    return false;
  }
  
  /// Finds the first routing or null when route doesn't exist.
  /// @param out A channel number to find.
  /// @return The segment if the routing exists.
  public final Segment findRoute(int out) {
    for (Segment route : routes)
      if (route.channel.number == out)
        return route;
    return null;
  }
  
  /// True for identical list of channel routing.
  /// @param list The routing to compare.
  /// @return Equality evaluation.
  public final boolean sameRoutes(List<Segment> list) {
    if (routes.size() != list.size())
      return false;
    for (int i = 0; i < list.size(); i++)
      if (list.get(i).channel.number != routes.get(i).channel.number)
        return false;
    return true;
  }
  
  /// Gets the effective width of a channel when limited.
  /// @return The limited width or channel width.
  public final int effectiveWidth() {
    // fixedWidth applies only to a nonempty channel; otherwise a stereo channel counts double, for
    // example length 3 gives 6.
    return length > 0 && fixedWidth > 0 ? fixedWidth : stereo ? length << 1 : length;
  }
  
  /// Combines channels to a group which overlaps them.
  /// Only the first three members after sorting by start are combined.
  /// @param members The channels to combine.
  /// @return The new combined group of the channels.
  public static Channel combine(Channel... members) {
    int start = Integer.MAX_VALUE;
    int span = 0;
    
    // Sorts the caller's array in place. Subtracting starts can overflow for very distant values.
    Arrays.sort(members, (l, r) -> l.start - r.start);
    // Needs at least three members, or indexing past the array throws.
    for (int i = 0; i < 3; i++) {
      Channel idx = members[i];
      // Empty members add nothing, so the start comes from nonempty members only; if all are empty
      // it stays Integer.MAX_VALUE.
      if (idx.length != 0) {
        start = Math.min(start, idx.start);
        // The span is the sum of lengths, not the distance covered, so gaps between members are
        // not counted.
        span += idx.length;
      }
    }
    
    // The group takes the number and group of the member with the lowest start.
    Channel channel = new Channel("", "", members[0].number, members[0].getGroup());
    channel.start = start;
    channel.length = span;
    return channel;
  }
  
  /// Splits channels into pages by page width, joining pieces
  /// when there are more than six channels.
  /// @param channels The source channels.
  /// @param pageWidth The max width of a page.
  /// @return The page map.
  public static <T extends Extent> List<Section<T>> split(List<T> channels, int pageWidth) {
    List<Section<T>> segments = splitAll(channels, pageWidth);
    // Joining applies only when there are more than six source channels, counted before splitting.
    return channels.size() > 6 ? joinPieces(segments, pageWidth) : segments;
  }
  
  /// Splits a channel into pieces of at most the page width.
  /// @param base The split channel.
  /// @param width The page width.
  private static <T extends Extent> List<Section<T>> splitOne(T base, int width) {
    List<Section<T>> slices = new ArrayList<>();
    // Ceiling division: length 10 at width 4 gives 3 pages of width 4, 4 and 2.
    int pages = (base.getLength() + width - 1) / width;
    int total = base.getLength();
    for (int p = 0; p < pages; p++) {
      Piece<T> part = new Piece<T>(base);
      part.offset = base.getOffset() + p * width;
      part.baseOffset = base.getBaseOffset() + p * width;
      // total shrinks each page, so the last piece gets the remainder.
      part.width = Math.min(width, total);
      slices.add(new Section<T>(base, Collections.singletonList(part)));
      total -= width;
    }
    return slices;
  }
  
  /// Splits channels by page width into strips.
  /// @param channels The source channels.
  /// @param pageWidth The max width of a page.
  /// @return The page map.
  private static <T extends Extent> List<Section<T>> splitAll(List<T> channels, int pageWidth) {
    List<Section<T>> segments = new ArrayList<>();
    for (T channel : channels)
      if (channel.getLength() > pageWidth) {
        segments.addAll(splitOne(channel, pageWidth));
      } else {
        Piece<T> whole = new Piece<T>(channel);
        segments.add(new Section<T>(channel, Collections.singletonList(whole)));
      }
    return segments;
  }
  
  /// Joins a stereo piece to the preceding mono piece of its parent when they fit a page.
  /// @param segments The page map.
  /// @param pageWidth Max page width to fit the pieces.
  private static <T extends Extent> List<Section<T>> joinPieces(List<Section<T>> segments, int pageWidth) {
    List<Section<T>> result = new ArrayList<>();
    Piece<T> last = null;
    List<Piece<T>> part = null;
    for (Section<T> seg : segments)
      for (Piece<T> slice : seg.pieces) {
        // Each mono piece starts a new page and becomes the candidate to pair with a following
        // stereo piece.
        if (!seg.part.isStereo()) {
          last = slice;
          part = new ArrayList<>();
          part.add(slice);
          result.add(new Section<T>(seg.part, part));
        } else if (part == null || seg.part.getParent() == null || seg.part.getParent().getNumber() != last.getNumber()
            || last.width + slice.width > pageWidth) {
          result.add(new Section<T>(seg.part, Collections.singletonList(slice)));
        } else {
          part.add(slice);
          // Clearing part lets one mono page take at most one stereo piece.
          part = null;
          last = null;
        }
      }
    return result;
  }
  
  /// A page of pieces of a channel.
  /// @param <T> The split channel type.
  public static final class Section<T extends Extent> {
    
    /// The split channel model.
    public final T part;
    
    /// The pieces on this page.
    public final List<Piece<T>> pieces;
    
    /// Creates a page from a channel and its pieces.
    /// @param part The split channel model.
    /// @param pieces List of pieces.
    public Section(T part, List<Piece<T>> pieces) {
      this.part = part;
      this.pieces = pieces;
    }
    
    /// Gets the page name from its pieces.
    public final String label() {
      StringBuilder name = new StringBuilder();
      Piece<T> last = null;
      boolean whole = false;
      for (int i = 0; i < pieces.size(); i++) {
        Piece<T> idx = pieces.get(i);
        // A piece counts as whole only with offset 0, so a split piece of a nonzero-offset source
        // is always shown as a range.
        boolean full = idx.offset == 0 && idx.width == idx.source.getLength();
        // Consecutive whole pieces of the same number share one name.
        if (last == null || !full || !whole || idx.getNumber() != last.getNumber()) {
          last = idx;
          whole = full;
          if (name.length() > 0)
            name.append(" / ");
          if (full)
            name.append(idx.getName());
          else {
            // Positions are shown 1-based; offset 0 width 4 reads "name 1-4", width 1 reads just
            // "name 1".
            name.append(idx.getName()).append(" ").append(idx.offset + 1);
            if (idx.width > 1)
              name.append("-").append(idx.offset + idx.width);
          }
        }
      }
      return name.toString();
    }
    
  }
  
  /// A piece of a split channel.
  /// @param <T> The split channel type.
  public static final class Piece<T extends Extent> implements Extent {
    
    /// The split channel.
    public final T source;
    
    /// Piece width.
    public int width;
    /// Piece start index.
    public int offset;
    /// Piece start index in the base channel.
    public int baseOffset;
    
    /// Creates a piece covering the whole source.
    /// @param source A split channel.
    public Piece(T source) {
      this.source = source;
      width = source.getLength();
      offset = source.getOffset();
      baseOffset = source.getBaseOffset();
    }
    
    @Override
    public final int getOffset() {
      return offset;
    }
    
    @Override
    public final int getBaseOffset() {
      return baseOffset;
    }
    
    /// Delegates the start to the source channel.
    @Override
    public final int getStart() {
      return source.getStart();
    }
    
    /// The piece width.
    @Override
    public final int getLength() {
      return width;
    }
    
    /// Delegates the stereo flag to the source channel.
    @Override
    public final boolean isStereo() {
      return source.isStereo();
    }
    
    /// Gets the parent of the split channel.
    @Override
    public final Extent getParent() {
      return source.getParent();
    }
    
    /// The source channel number.
    @Override
    public final int getNumber() {
      return source.getNumber();
    }
    
    /// Delegates the group to the source channel.
    @Override
    public final int getGroup() {
      return source.getGroup();
    }
    
    /// Delegates the kind to the source channel.
    @Override
    public final int getKind() {
      return source.getKind();
    }
    
    /// Delegates the name to the source channel.
    @Override
    public final String getName() {
      return source.getName();
    }
    
  }
  
}
