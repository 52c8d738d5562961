package blob.routing17;

/**
 * A routing location: start holds the group (secondary) index and end the item (primary) index.
 * Integer.MIN_VALUE marks an unset bound.
 */
public final class Range {
  public int start;
  public int end;

  public Range(int start, int end) {
	this.start = start;
	this.end = end;
  }
}
