/*
 * Describes one MIDI event type for Control.parameterTypes: statusByte holds Control's event code,
 * maxValue the top of the value range, and range the parameter range, whose minimum is always 0,
 * or null where none applies.
 */
package blob.control3;

public final class ParamType {
    public final String name;
    public final boolean twoByte;
    public final int statusByte, maxValue;
    public final Range range;

    public ParamType(String name, int statusByte, int maxValue, Range range,
            boolean twoByte) {
        this.name = name;
        this.statusByte = statusByte;
        this.maxValue = maxValue;
        this.range = range;
        this.twoByte = twoByte;
    }

    public static final class Range {
        public final String name;
        public final int minValue, maxValue;

        public Range(String name, int maxValue) {
            this.name = name;
            this.minValue = 0;
            this.maxValue = maxValue;
        }
    }
}
