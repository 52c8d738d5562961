/*
 * Draws a vertical slider over a shader gradient and binds it to one component of an HSL color
 * model. mode is fixed at 4, so the slider reads and writes hue on a 0..1 axis. As with the
 * channel slider, the bar's colors are set to an all-zero ARGB value and the gradient is drawn in
 * the normal pass. The bar itself is drawn by drawSelf in a later pass.
 */
package blob.add;

import blob.ek.LinearAxis;
import blob.color.Colors;
import blob.color.HslColor;
import blob.color.HslModel;
import blob.adapter.DelegatingModel;
import blob.renderer.BatchRenderer;
import blob.scale.BaseScale;
import blob.screen2.ScreenManager;
import blob.slider.BaseSlider;

/**
 * Vertical slider for one HSL component of the color, drawn over a shader gradient
 */
public final class LuminancePanel extends BaseSlider {

    private final GridView.QuadGridView quadView;
    private final int mode;

    public LuminancePanel(ScreenManager context, ColorPalettes shader) {
        super(context);
        setStyle(1, 0);
        bar.colors.color = Colors.argbToFloat(0, 0, 0, 0);
        bar.colors.slotColor = Colors.argbToFloat(0, 0, 0, 0);
        quadView = new GridView.QuadGridView(context, shader.verticalBar, shader.texture);
        mode = 4;
    }

    @Override
    public final void onText(String key) {
        super.onText(key);
    }

    @Override
    public final void draw(BatchRenderer batch, float layer) {
        quadView.draw(batch, layer);
    }

    public final void drawSelf(BatchRenderer batch) {
        // Only the bar is drawn, on layer 1, after the children's pass.
        bar.draw(batch, 1);
    }

    /**
     * Use quad style view of selected model
     *
     * @param model global color model
     */
    public final void bindLuminance(HslModel model) {
        // The gradient view and the slider both bind the same HslModel.
        quadView.bind(model);
        attachSource(new LuminanceSlider(model, mode));
    }

    @Override
    public final void dispose() {
        super.dispose();
        quadView.dispose();
    }

    @Override
    public final void fireListeners() {
        super.fireListeners();
        quadView.fireListeners();
    }

    // content view --------------------------------------------------------------------------------

    @Override
    public final void onBoundsChanged() {
        super.onBoundsChanged();
        // The gradient is fitted to the bar's bounds after the parent has computed them.
        quadView.layout(bar.bounds.x, bar.bounds.y, bar.bounds.width, bar.bounds.height);
    }

    /**
     * Slider model bound to one HSL component of the color:
     * 4 is hue, 6 is saturation, anything else is lightness.
     */
    static final class LuminanceSlider extends DelegatingModel<HslColor, Float> {

        private final int channel;
        private final LinearAxis scale;

        public LuminanceSlider(HslModel model, int channel) {
            super(model);
            this.channel = channel;
            // Hue gets 360 steps across 0..1, each of 1/360; other components use steps of 0.01,
            // which gives 100 steps.
            if (channel == 4) scale = new LinearAxis(0, 1, 1 / 360f);
            else scale = new LinearAxis(0, 1, 0.01f);
        }

        private Float readLuminance() {
            // Reads 4 as hue, 6 as saturation and the value field for anything else.
            switch (channel) {
                case 4:
                    return source.getValue().hue;
                case 6:
                    return source.getValue().saturation;
                default:
                    return source.getValue().value;
            }
        }

        private void writeLuminance(Float value, Object s) {
            // Only 4, 5 and 6 change a field; any other channel still reaches setValue, which
            // notifies listeners with the unchanged color.
            switch (channel) {
                case 4:
                    source.getValue().hue = value;
                    break;
                case 5:
                    source.getValue().value = value;
                    break;
                case 6:
                    source.getValue().saturation = value;
                    break;
            }
            // Writes back the same object with the caller as origin, so the model's listeners
            // fire.
            source.setValue(source.getValue(), s);
        }

        @Override
        public final Float getValue() {
            return readLuminance();
        }

        @Override
        public final void setValue(Float value, Object s) {
            writeLuminance(value, s);
        }

        @Override
        public final BaseScale getInfo() {
            return scale;
        }
    }
}
