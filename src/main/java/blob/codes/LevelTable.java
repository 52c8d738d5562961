package blob.codes;

/**
 * The level codes of one console, as the parameter formatter reads them for the per-channel level,
 * type, class and kind keys and their display and mask forms: the code of each entry, and the code
 * the console gives it.
 */
public abstract class LevelTable {

    public final int levelCode;
    public final int typeCode;
    public final int classCode;
    public final int kindCode;

    protected LevelTable(int levelCode, int typeCode, int classCode, int kindCode) {
        this.levelCode = levelCode;
        this.typeCode = typeCode;
        this.classCode = classCode;
        this.kindCode = kindCode;
    }

    /** The code the console gives the entry code. */
    public abstract int resolve(int code);
}
