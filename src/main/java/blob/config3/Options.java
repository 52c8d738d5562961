/*
 * Fixed label arrays for option parameters, read by position; for example, onOff[1] is "On",
 * ratios[4] is "1" and beatDivisions[13] is "1X". Reordering an array changes which label each
 * position shows.
 */
package blob.config3;

public final class Options {
    public static final String[] beatDivisions = {"1/4", "1/3", "3/8", "1/2", "2/3", "3/4", "1", "1/4X", "1/3X", "3/8X", "1/2X", "2/3X", "3/4X", "1X"};
    public static final String[] ratios = {"1/4", "3/8", "1/2", "2/3", "1", "4/3", "3/2", "2", "3"};
    public static final String[] onOff = {"Off", "On"};
    public static final String[] channelModes = {"Mono", "Stereo"};
    public static final String[] bandNames = {"LO", "MID", "HI"};
    /** Combinator band meters: gain reduction (0) or band level (1). */
    public static final String[] METER_MODES = {"GR", "Level"};
}
