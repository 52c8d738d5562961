/*
 * Extends the action contract with a reset operation alongside perform.
 */
package blob.actions;

public interface Resettable extends Action {
    void reset();
}
