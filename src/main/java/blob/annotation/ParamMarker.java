/*
 * Marker annotation with no members, using the default retention and targets.
 */
package blob.annotation;

public @interface ParamMarker {
}
