package blob.prim;

import blob.app.Route;

/**
 * Route that also reports format, count, first, mode, stride, size and index.
 */
public interface PrimitiveSpec extends Route {
    int getFormat();
    int getCount();
    int getFirst();
    int getMode();
    int getStride();
    int getSize();
    int getIndex();

    /*
     * The codes under the names the crossover and notch builders read them by: the three codes a
     * fixed spec sets (format, count, mode) are the crossover's, the four it leaves at zero (first,
     * stride, size, index) the notch filter's.
     */

    /** Code of the crossover's on switch. */
    default int enabledIndex() { return getFormat(); }

    /** Code of the crossover's low-cut frequency. */
    default int lowCutIndex() { return getCount(); }

    /** Code of the crossover's high-cut frequency. */
    default int highCutIndex() { return getMode(); }

    /** Code of the notch filter's on switch. */
    default int baseIndex() { return getFirst(); }

    /** Code of the notch filter's low filter type. */
    default int lowFilterIndex() { return getStride(); }

    /** Code of the notch filter's high filter type. */
    default int highFilterIndex() { return getSize(); }

    /** Code of the notch frequency. */
    default int notchFreqIndex() { return getIndex(); }
}
