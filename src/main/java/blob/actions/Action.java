/*
 * Declares a single no-argument operation that implementers run through perform.
 */
package blob.actions;

public interface Action {
    void perform();
}
