/*
 * Maps integer meter indices to decibels along piecewise curves, with index 0 fixed at a -128 dB
 * floor.
 */
package blob.dm7dynamics;

public final class MeterScale
{
    public static float indexToDb(int index)
    {
        if (index == 0)
            return -128;

        // The log segment reaches -24 dB at index 95, and the linear segment continues at 96 →
        // -23.8 dB.
        if (index <= 95)
            return (float) ((Math.log10(((double) index) / 95) * 51) - 24);

        return index * 0.2f - 43;
    }

    public static float lowIndexToDb(int index) {
        if (index >= 125) {
            return (175 - index) / -10.0f;
        } else if (index >= 55) {
            return (125 - index) / -5.0f - 4.0f;
        } else if (index >= 42) {
            return (55 - index) * 5.0f / -13.0f - 18.0f;
        } else {
            return -(42 - index) - 23;
        }
    }
}
