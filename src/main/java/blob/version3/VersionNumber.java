/*
 * Contract for versions made of integer parts, comparable and printable as text.
 */
package blob.version3;

public interface VersionNumber {
   int[] getParts();
   String getName();
   String format();
   int compareTo(VersionNumber other);
   int[] differenceFrom(VersionNumber other);
}
