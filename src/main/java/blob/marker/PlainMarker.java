/*
 * Memberless marker annotation; with no retention set, reflection cannot read it.
 */
package blob.marker;

public @interface PlainMarker
{
}
