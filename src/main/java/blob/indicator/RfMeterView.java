/*
 * A dial meter for a channel's noise history whose scale is given by this object: three buckets
 * derived from the channel's noise floor and gain offset. It follows a track through
 * RfDataListener, hiding itself on a null sample and rebinding on each new one.
 */
package blob.indicator;

import blob.radio.DevicePathConfig;
import blob.meter5.DialMeter;
import blob.model3.DataListener;
import blob.rfdevice.Channel;
import blob.ek.BucketedScale;
import blob.ek.ScaleSpec;
import blob.screen2.ScreenManager;
import blob.track.Track;

public final class RfMeterView extends DialMeter implements DataListener, ScaleSpec {
    private final RfDataListener dataBinder = new RfDataListener(this);

    /**
     * Defaults used until bindModel supplies the channel's noiseFloor and gainOffset.
     */
    private float minLevel = -100;
    private float maxLevel = 0;

    public RfMeterView(ScreenManager view) {
        super(view, "rf-meter");

        this.setReadings(this);
    }

    public final void onSelected(Track column) {
        this.dataBinder.attach(column);
    }

    public final void bindModel(Channel dataSource) {
        this.minLevel = dataSource.noiseFloor;
        this.maxLevel = dataSource.gainOffset;
        // The buckets are computed from minLevel and maxLevel when asked, so passing this again
        // after updating them lets the meter take the new range.
        this.setReadings(this);
        this.setSource(dataSource.noiseHistory);
    }

    private void updateFromSample(DevicePathConfig sample) {
        if (sample == null) {
            // Hidden on an empty selection; shown again when a sample arrives.
            this.setVisible(false);
            return;
        }

        this.setVisible(true);
        this.bindModel(sample.device);
    }

    @Override
    public final void dispose() {
        super.dispose();

        this.dataBinder.detach();
    }

    @Override
    public final float[] getValues() {
        // No fixed scale values or labels; the scale is given only by the three buckets.
        return new float[0];
    }

    @Override
    public final String[] getLabels() {
        return new String[0];
    }

    @Override
    public final BucketedScale.Bucket getFirstBucket() {
        // With the defaults the buckets are built from (-0.5, 0, 0.5), (-1, -0.5, 0.5) and (-100,
        // -1, 1): two half steps just below maxLevel, then one-unit steps down to minLevel.
        return new BucketedScale.Bucket(maxLevel - 0.5f, maxLevel, 0.5f);
    }

    @Override
    public final BucketedScale.Bucket getSecondBucket() {
        return new BucketedScale.Bucket(maxLevel - 1.0f, maxLevel - 0.5f, 0.5f);
    }

    @Override
    public final BucketedScale.Bucket getThirdBucket() {
        return new BucketedScale.Bucket(minLevel, maxLevel - 1, 1f);
    }

    @Override
    public final void dataChanged(Object value, Object param) {
        updateFromSample((DevicePathConfig) value);
    }
}
