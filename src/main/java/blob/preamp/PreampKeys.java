package blob.preamp;

import blob.mixer13.ParamKeys;
import blob.mixer34.Key;

/**
 * Keys of the preamp model node ("preModel") that the scene decoder sets beside on, model and
 * level: the model's amount, its tube stage.
 */
public final class PreampKeys {

    /** The preamp model's amount: the same key as ParamKeys.tubeStage. */
    public static final Key<Float> preampModelKey = ParamKeys.tubeStage;

    private PreampKeys() {
    }
}
