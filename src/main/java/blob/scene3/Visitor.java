/*
 * Package-private callback that ValueIndexer calls for each value reached through a Stored member.
 */
package blob.scene3;

interface Visitor {
   boolean visit(Stored stored, Object value, int filter, int flags, String prefix, int depth);
}
