/*
 * Checked mixer error; the three-argument form builds a message naming the bus, the bad index and
 * the available count.
 */
package blob.errors;

public final class MixerException extends BaseException {
    public MixerException(String msg) {
        super(msg);
    }

    public MixerException(String busName, int index, int max) {
        super(busName + " " + index + " not available due to mixer configuration. Only " + max + " available");
    }
}
