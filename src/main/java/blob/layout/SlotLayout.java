package blob.layout;

/**
 * Where the bank, section and slot codes sit in one console layout: the index of each, and the
 * code the layout gives an index.
 */
public abstract class SlotLayout {

    public final int bankIndex;
    public final int sectionIndex;
    public final int slotIndex;

    protected SlotLayout(int bankIndex, int sectionIndex, int slotIndex) {
        this.bankIndex = bankIndex;
        this.sectionIndex = sectionIndex;
        this.slotIndex = slotIndex;
    }

    /** The code this layout gives the index. */
    public abstract int lookup(int index);
}
