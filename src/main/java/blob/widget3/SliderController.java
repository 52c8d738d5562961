package blob.widget3;

import blob.model3.Model;
import blob.rhythm.MathUtil;
import blob.scale.BaseScale;

/**
 * Pinch gestures move a bound Float model along its scale.
 */
public final class SliderController implements PinchDetector.PinchListener
{
    /**
     * Detects two-finger pinches and reports them to this controller.
     */
    public final PinchDetector detector;

    private Model<Float> bindings;
    private BaseScale range;
    private float dragScale = 1.0F;
    private float position = 0F;

    public SliderController(float scale)
    {
        dragScale = scale;
        detector = new PinchDetector(this);
    }

    /**
     * Binds the controller to a model and reads the model's current value
     * as a position on its scale.
     */
    public final void bind(final Model<Float> model)
    {
        this.bindings = model;

        // Binding null disables pinching, but the old range and position are kept.
        if (bindings == null)
            return;

        this.range = bindings.getInfo();

        // The position is kept as a fraction on the scale and not as a raw value, so pinches work
        // the same on any scale.
        this.position = range.valueToFraction(bindings.getValue());
    }

    /**
     * Moves the position by the pinch ratio and writes the resulting value
     * to the bound model.
     */
    @Override
    public final boolean onPinch(float ratio)
    {
        // Filter out no-change and unbound states early.
        if (ratio == 1F)
            return false;

        if (bindings == null)
            return false;

        // Turn the distance ratio into a change of position on the scale.
        float delta = (ratio - 1F) * dragScale * 0.5F;

        // The scale is read again from the model, so a changed scale applies at once.
        BaseScale elect = this.bindings.getInfo();

        this.position = MathUtil.clamp01(this.position + delta);

        // The unsnapped fraction is kept in position, so small pinches add up until they cross a
        // snap step.
        float blend = elect.fractionToValue(elect.snap(this.position));
        
        // The model is written only when the value changes, and this controller is passed as the
        // source.
        if (blend != this.bindings.getValue())
            this.bindings.setValue(blend, this);

        return true;
    }
}
