package blob.codes;

/**
 * The reserve codes of one console, as the parameter formatter reads them for the reserve key: the
 * code of each entry, and the code the console gives it.
 */
public abstract class ReserveTable {

    public final int reserveCode;

    protected ReserveTable(int reserveCode) {
        this.reserveCode = reserveCode;
    }

    /** The code the console gives the entry code. */
    public abstract int resolve(int code);
}
