/*
 * Fixes the ceiling at 65535 samples, about 682.66 ms at 96 samples per ms.
 */
package blob.dynamics4;

public final class DelayMsMax extends DelayMs {

    public DelayMsMax() {
        super(65535);
    }
}
