package blob.meters;

/**
 * How a console's level meters show their values: the range in dB and how long a peak is held.
 */
public interface MeterConfig {

    /** The level at the bottom of the meter, in dB. */
    float getFloorDb();

    /** The level at the top of the meter, in dB. */
    float getCeilingDb();

    /** How long a peak stays shown, in milliseconds. */
    int getPeakHoldMillis();
}
