package blob.codes;

/**
 * The status codes of one console, as the parameter formatter reads them for the status base and
 * offset: the code of each entry, and the code the console gives it.
 */
public abstract class StatusTable {

    public final int baseCode;
    public final int offsetCode;

    protected StatusTable(int baseCode, int offsetCode) {
        this.baseCode = baseCode;
        this.offsetCode = offsetCode;
    }

    /** The code the console gives the entry code. */
    public abstract int resolve(int code);
}
