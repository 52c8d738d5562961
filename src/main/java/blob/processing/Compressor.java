package blob.processing;

import blob.mixer13.Detector;
import blob.model3.Model;

/**
 * A channel compressor as the scene decoder sets it: its threshold, ratio, attack, release and
 * gain, its on switch and its key detector (the key filter and source).
 */
public interface Compressor {

    Model<Float> getThreshold();

    Model<Float> getRatio();

    Model<Float> getAttack();

    Model<Float> getRelease();

    Model<Float> getGain();

    Model<Boolean> getEnabled();

    Detector getDetector();
}
