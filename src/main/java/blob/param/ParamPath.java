/*
 * Holds a root name and per-level arrays that locate a node in a parameter tree: indexes or names
 * pick each child, and counts hold its element index.
 */
package blob.param;

public final class ParamPath {
  public final String name;
  public int[] indexes;
  public String[] names;
  public int[] counts;

  public ParamPath(String name) {
    this.name = name;
  }

  public ParamPath(String name, int[] elementIndexes, int[] counts) {
    this.name = name;
    this.indexes = elementIndexes;
    this.counts = counts;
  }

  // verifies that the non-null list fields have the requested length
  public final boolean matchesLength(int n) {
    // Unset arrays are skipped, so a path with none of them set matches any n.
    boolean success = true;
    if (indexes != null) success &= indexes.length == n;
    if (names != null) success &= names.length == n;
    if (counts != null) success &= counts.length == n;
    return success;
  }
}
