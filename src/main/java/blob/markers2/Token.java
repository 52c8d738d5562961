/*
 * Declares Token, an empty interface; implementing it adds no members.
 */
package blob.markers2;

public interface Token {
}
