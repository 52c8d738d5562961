/*
 * Integer parameter adapter that fixes the value converter to Converters.INTEGER_CONVERTER and
 * passes path, initial state and either a converter provider or a scale to the flagged-number
 * superclass.
 */
package blob.params7;

import blob.adapter2.FlaggedNumberAdapter;
import blob.convert.Converters;
import blob.ek.ConverterProvider;
import blob.paths.EventRouter;
import blob.scale.BaseScale;

public final class IntegerParam extends FlaggedNumberAdapter<Integer> {
    public IntegerParam(EventRouter layer, String path, Integer state, ConverterProvider flags) {
        super(layer, path, state, Converters.INTEGER_CONVERTER, flags);
    }

    public IntegerParam(EventRouter layer, String path, Integer state, BaseScale format) {
        super(layer, path, state, Converters.INTEGER_CONVERTER, format);
    }
}
