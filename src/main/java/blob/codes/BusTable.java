package blob.codes;

/**
 * The bus codes of one console, as the parameter formatter reads them for the bus parameter key:
 * the code of each entry, and the code the console gives it.
 */
public abstract class BusTable {

    public final int busParamCode;

    protected BusTable(int busParamCode) {
        this.busParamCode = busParamCode;
    }

    /** The code the console gives the entry code. */
    public abstract int resolve(int code);
}
