/*
 * A removable binding identified by its property path key.
 */
package blob.link4;

public interface Link {
    String getKey();
    void unbind();
}
