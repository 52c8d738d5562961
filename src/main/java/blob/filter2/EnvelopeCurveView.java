/*
 * Draws a curve with a draggable handle for effects of type AccentCompressor or its
 * CompactVariant, and hides itself for any other effect. On bind it listens to the effect's tone
 * model, then redraws. drawBandLine turns the slider's range value into a level and maps the tone
 * value to a ratio. drawCurve draws a path from the view's corners through a knee point to a
 * second handle that the level and ratio place.
 */
package blob.filter2;

import blob.dynamics6.AccentCompressor;
import blob.graph.CurveScaleSlider;
import blob.model3.Model;
import blob.geom.Vector2;
import blob.ek.ChartScales;
import blob.shape.CompositePath;
import blob.effect7.BaseEffect;
import blob.scale.BaseScale;
import blob.screen2.ScreenManager;

public final class EnvelopeCurveView extends CurveScaleSlider {
    private Model<Float> amount;

    public EnvelopeCurveView(ScreenManager screenManager, boolean inverted) {
        super(screenManager, inverted);
    }

    @Override
    public final void bindCurve(BaseEffect processor, ChartScales context1) {
        if (!(processor instanceof AccentCompressor) && !(processor instanceof AccentCompressor.CompactVariant)) {
            this.setVisible(false);
            return;
        }

        // The listener comes off the earlier tone model before the field is replaced, so rebinding
        // leaves no stale listener.
        if (this.amount != null) {
            this.amount.removeListener(this);
        }
        this.amount = processor.getTone();
        if (this.amount != null) {
            this.amount.addListener(this);
        }

        super.bindCurve(processor, context1);
        // Redraws once the new models are bound, so the curve shows the new effect without waiting
        // for a change event.
        this.refresh();
    }

    @Override
    public final void dispose() {
        super.dispose();
        if (this.amount != null) {
            this.amount.removeListener(this);
        }
    }

    @Override
    public final void drawBandLine(Model<Float> model, Model<Float> model1) {
        BaseScale scale = this.rangeData.getInfo();
        float fraction = scale.valueToFraction(this.rangeData.getValue());
        float amountInDb = scale.fractionToRaw(fraction);

        // With no tone model the value falls back to 4, which reaches the default case and gives a
        // ratio of zero.
        int amountValue = (amount != null) ? amount.getValue().intValue() : 4;
        float compAmount;

        // Maps tone 0, 1, 2 and 3 to ratios 1.5, 2, 3 and 4. Any other value gives 0, and
        // drawCurve then treats the level offset as zero.
        switch (amountValue) {
            case 0:
                compAmount = 1.5f;
                break;
            case 1:
                compAmount = 2.0f;
                break;
            case 2:
                compAmount = 3.0f;
                break;
            case 3:
                compAmount = 4.0f;
                break;
            default:
                compAmount = 0.0f;
        }

        // The level is negated before drawing, so a range value of 6 dB is passed as -6.
        this.drawCurve(model, -amountInDb, compAmount);
    }

    private void drawCurve(Model<Float> dataSource, float f, float f1) {
        // A zero-width view draws nothing and leaves both handle positions unchanged.
        if (this.style.width == 0.0f) {
            return;
        }

        float normalized = this.getNormalized(dataSource);
        CompositePath path = this.createMesh(4);

        float originX = this.style.x;
        float originY = this.style.y;
        float height = this.style.height;
        float width = this.style.width;

        float cornerX = originX + this.scaleX(normalized);
        float cornerY = originY + this.scaleY(normalized);

        Vector2 corner0 = this.getCornerAt(0.0f);
        Vector2 corner1 = this.getTopRightCorner();

        path.beginPath(corner0.x, corner0.y);
        path.moveTo(corner1.x, corner1.y);
        path.drawTo(corner0.x, corner1.y);
        path.lineTo(cornerX - 0.001f, cornerY + 0.001f);
        // Handle 0 sits on the knee point that the data source's normalized value gives.
        this.setBandPosition(0, cornerX, cornerY);

        // f is rescaled by the ratio before it is used for the handle's vertical position
        float knee = dataSource.getInfo().fractionToRaw(normalized);
        // Worked cases: with f = -6 and ratio 2, f becomes -6 / (1 - 0.5) = -12 and threshold =
        // -12 / 2 = -6. With ratio 4, f becomes -8 and threshold -2. With ratio 0, f is kept and
        // threshold is 0.
        float threshold = (f1 == 0.0f) ? 0.0f : (f /= 1.0f - 1.0f / f1) / f1;
        float knee2End = dataSource.getInfo().valueToPosition(knee + threshold);
        // Handle 1's x comes from knee plus threshold, and its y comes from knee plus the rescaled
        // f, so the ratio sets the slope between the two handles.
        float kneeEnd = dataSource.getInfo().valueToPosition(knee + f);

        float handleX = originX + this.scaleX(knee2End);
        float handleY = originY + this.scaleY(kneeEnd);
        this.setBandPosition(1, handleX, handleY);

        path.lineTo(handleX, handleY);
        // The last segment runs from handle 1 one full width left and one full height down.
        path.lineTo(handleX - width, handleY + height);
        this.applyLayout(path);
    }
}
