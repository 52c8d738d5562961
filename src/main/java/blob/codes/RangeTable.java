package blob.codes;

/**
 * The range codes of one console, as the parameter formatter reads them for the range start, end
 * and step keys: the code of each entry, and the code the console gives it.
 */
public abstract class RangeTable {

    public final int startCode;
    public final int endCode;
    public final int stepCode;

    protected RangeTable(int startCode, int endCode, int stepCode) {
        this.startCode = startCode;
        this.endCode = endCode;
        this.stepCode = stepCode;
    }

    /** The code the console gives the entry code. */
    public abstract int resolve(int code);
}
