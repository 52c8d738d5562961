/*
 * Callback applied to each send slot with its index; it may time out or be interrupted.
 */
package blob.sends;

import java.util.concurrent.TimeoutException;

public interface SendVisitor {
    void visit(SendSlot slot, int index) throws TimeoutException, InterruptedException;

}
