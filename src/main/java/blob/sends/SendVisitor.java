package blob.sends;

/**
 * Called once for each send slot along with its position.
 */
public interface SendVisitor {
    void visit(SendSlot slot, int index);

}
