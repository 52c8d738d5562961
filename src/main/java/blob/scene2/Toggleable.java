/*
 * Anything that reports whether it is currently enabled.
 */
package blob.scene2;

public interface Toggleable {
    boolean isEnabled();
}
