/*
 * Empty marker interface that JSON value types like JsonArray implement.
 */
package blob.json;

public interface JsonElement {
}
