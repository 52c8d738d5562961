package blob.codes;

/**
 * The prompt codes of one console, as the parameter formatter reads them for the prompt and spacer
 * keys: the code of each entry, and the code the console gives it.
 */
public abstract class PromptTable {

    public final int promptCode;
    public final int spacerCode;

    protected PromptTable(int promptCode, int spacerCode) {
        this.promptCode = promptCode;
        this.spacerCode = spacerCode;
    }

    /** The code the console gives the entry code. */
    public abstract int resolve(int code);
}
