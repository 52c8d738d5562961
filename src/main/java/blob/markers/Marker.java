/*
 * Empty interface with no methods; implementing it only tags a type.
 */
package blob.markers;

public interface Marker {}
