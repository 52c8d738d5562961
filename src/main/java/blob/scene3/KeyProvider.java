/*
 * Strategy that gives the string key under which a keyed model entry is stored.
 */
package blob.scene3;

public interface KeyProvider {
   String keyOf(KeyedEntry entry);
}
