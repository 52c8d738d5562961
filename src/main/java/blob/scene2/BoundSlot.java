/*
 * A marker subtype of Slot that adds no members.
 */
package blob.scene2;

public interface BoundSlot extends Slot {}
