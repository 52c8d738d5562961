package blob.codes;

/**
 * The slot codes of one console, as the parameter formatter reads them for the slot label and
 * index keys: the code of each entry, and the code the console gives it.
 */
public abstract class SlotTable {

    public final int labelCode;
    public final int indexCode;

    protected SlotTable(int labelCode, int indexCode) {
        this.labelCode = labelCode;
        this.indexCode = indexCode;
    }

    /** The code the console gives the entry code. */
    public abstract int resolve(int code);
}
