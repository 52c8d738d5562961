/*
 * Marker interface with no members, adding no behaviour of its own.
 */
package blob.errors;

public interface Reportable {
}
