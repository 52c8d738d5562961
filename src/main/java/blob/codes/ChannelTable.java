package blob.codes;

/**
 * The channel name and input codes of one console, as the parameter formatter reads them for the
 * name keys and the input gain, pad, phase and filter keys: the code of each entry, and the code
 * the console gives it.
 */
public abstract class ChannelTable {

    public final int inputName;
    public final int outputName;
    public final int busName;
    public final int sceneName;
    public final int userName;
    public final int colorName;
    public final int iconName;
    public final int groupName;
    public final int linkName;
    public final int sourceName;
    public final int sourceLabel;
    public final int inputGain;
    public final int inputPad;
    public final int inputPhase;
    public final int inputFilter;

    protected ChannelTable(int inputName, int outputName, int busName, int sceneName, int userName,
            int colorName, int iconName, int groupName, int linkName, int sourceName,
            int sourceLabel, int inputGain, int inputPad, int inputPhase, int inputFilter) {
        this.inputName = inputName;
        this.outputName = outputName;
        this.busName = busName;
        this.sceneName = sceneName;
        this.userName = userName;
        this.colorName = colorName;
        this.iconName = iconName;
        this.groupName = groupName;
        this.linkName = linkName;
        this.sourceName = sourceName;
        this.sourceLabel = sourceLabel;
        this.inputGain = inputGain;
        this.inputPad = inputPad;
        this.inputPhase = inputPhase;
        this.inputFilter = inputFilter;
    }

    /** The code the console gives the entry code. */
    public abstract int resolve(int code);
}
