/*
 * Memberless marker annotation with the default class retention.
 */
package blob.marker;

public @interface DefaultMarker
{
}
