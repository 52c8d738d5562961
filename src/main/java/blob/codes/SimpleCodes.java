package blob.codes;

import blob.app.Route;
import blob.param2.TenValue;

/**
 * The compressor's own route on the AHFX consoles ("Compressor, ... NN"): the value of ten that the
 * sending compressor codes ({@link SentCodeTable}) package their data with.
 */
public class SimpleCodes extends TenValue {

    /** Takes the kind, label and limit of the given route; returns this. */
    public final SimpleCodes bind(Route route) {
        return copyFrom(route);
    }
}
