/*
 * Holds a label's integer code, fixed at construction, for format to place after the subclass's
 * type().
 */
package blob.labels;

public abstract class BaseLabel implements Typed {
    protected final int code;

    public BaseLabel(int i) {
        code = i;
    }

    /**
     * utility: "type/<i1>/<code>"
     */
    public final String format(int i1) {
        return type() + "/" + i1 + "/" + code;
    }
}
