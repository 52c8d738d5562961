/*
 * Fixes the ceiling at 32764 samples, about 341.29 ms at 96 samples per ms.
 */
package blob.dynamics4;

public final class DelayMsMedium extends DelayMs {

    public DelayMsMedium() {
        super(32764);
    }
}
