package blob.tuning;

import blob.amf0.Codec;
import blob.amf0.Codecs;
import blob.base2.BindingFactory;
import blob.binding2.TypedBinding;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.scale.BaseScale;

/**
 * One tap of an effect engine: a stored value whose wire type is chosen by the effect that uses
 * the tap, through its codec.
 */
public class TuningParam extends BindingFactory implements TypedBinding<Object> {
    /** Wire type of the value; each effect sets it before binding the tap. */
    public Codec codec = Codecs.doubleCodec;

    public TuningParam(EventRouter router, String name, int initialValue) {
        super(router, name, initialValue);
    }

    @Override
    public final Codec getCodec() {
        return codec;
    }

    /**
     * Incoming values are read with the tap's current codec.
     */
    @Override
    public void setPayload(Object payload) {
        setValueFrom(codec.convert(payload), null, null);
    }

    public final Model<Float> createNumber(String name, float min, float max, float step, boolean logarithmic, String unit, int digits, float initial) {
        return sliderBinding(name, min, max, step, logarithmic, unit, digits, initial);
    }

    public final Model<Float> createScaled(BaseScale scale) {
        return floatBinding(scale);
    }

    public final Model<Integer> createChoice(BaseScale scale) {
        return integerBinding(scale);
    }
}
