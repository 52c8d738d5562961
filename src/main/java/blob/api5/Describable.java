/*
 * Declares a single method that returns a String describing the implementing object.
 */
package blob.api5;

public interface Describable {
    String describe();
}
