/*
 * Draws a horizontal color channel slider over an rgb shader gradient and binds it to one channel
 * of a color model through an adapter model. The slider's bar and knob colors are set to an
 * all-zero ARGB value, so the normal pass shows only the gradient. drawSelf paints the slider
 * itself in a later pass. The nested alpha variant adds a checkerboard view under the gradient,
 * laid out over the same area.
 */
package blob.add;

import blob.ek.LinearAxis;
import blob.color.Color2;
import blob.color.Colors;
import blob.adapter.DelegatingModel;
import blob.renderer.BatchRenderer;
import blob.model3.Model;
import blob.scale.BaseScale;
import blob.screen2.ScreenManager;
import blob.slider.BaseSlider;

/**
 * Color channel slider drawn over a shader gradient
 */
public class ColorSliderPanel extends BaseSlider {

    final GridView.RgbGridView grid;
    private final int channel;

    public ColorSliderPanel(ScreenManager context, ColorPalettes shader) {
        super(context);
        setStyle(1, 1);
        bar.colors.color = Colors.argbToFloat(0, 0, 0, 0);
        bar.colors.knobColor = Colors.argbToFloat(0, 0, 0, 0);

        grid = new GridView.RgbGridView(context, shader.rgb, shader.texture);
        // channel is always 0 here, so this slider drives the alpha channel through ChannelSlider.
        channel = 0;
    }

    /**
     * Binds the gradient and the slider to the color model
     *
     * @param model color model for slider
     */
    public final void applyStyle(Model<Color2> model) {
        grid.bind(model);
        // The grid shows the color model's gradient, while the slider reads and writes through a
        // ChannelSlider on the same model.
        attachSource(new ChannelSlider(model, channel));
    }

    @Override
    public final void dispose() {
        super.dispose();
        grid.dispose();
    }

    @Override
    public void fireListeners() {
        super.fireListeners();
        grid.fireListeners();
    }

    // content view --------------------------------------------------------------------------------

    @Override
    public void onBoundsChanged() {
        super.onBoundsChanged();
        // The gradient is laid out over the slider bar's bounds, after the parent has computed
        // them.
        grid.layout(bar.bounds.x, bar.bounds.y, bar.bounds.width, bar.bounds.height);
    }

    @Override
    public void draw(BatchRenderer batch, float layer) {
        // The normal pass draws only the gradient; the slider itself is drawn in drawSelf.
        grid.draw(batch, layer);
    }

    public final void drawSelf(BatchRenderer batch) {
        super.draw(batch, 1);
    }

    // slider model bound to one ARGB channel of the color
    static final class ChannelSlider extends DelegatingModel<Color2, Float> {

        private final int channel;
        private final LinearAxis scale;

        public ChannelSlider(Model<Color2> model, int channel) {
            super(model);
            this.channel = channel;
            // Values run from 0 to 255 in whole steps, one for each level of an 8-bit channel.
            scale = new LinearAxis(0, 255, 1);
        }

        private Float readChannel() {
            // Channel 0 is the top byte of the packed color, 2 is green, 3 is blue and anything
            // else is red; for example, packed 0x80FF0000 reads 128 for channel 0.
            switch (channel) {
                case 0:
                    return (float) (source.getValue().packed >>> 24);
                case 2:
                    return (float) source.getValue().green();
                case 3:
                    return (float) source.getValue().blue();
                default:
                    return (float) source.getValue().red();
            }
        }

        private void writeChannel(Float value, Object s) {
            switch (channel) {
                case 0:
                    // The float is cast to int, which drops the fraction, so 127.9 writes 127.
                    source.getValue().withAlpha((int) value.floatValue());
                    break;
                case 1:
                    source.getValue().withRed((int) value.floatValue());
                    break;
                case 2:
                    source.getValue().withGreen((int) value.floatValue());
                    break;
                case 3:
                    source.getValue().withBlue((int)value.floatValue());
                    break;
                default:
                    break;
            }
            // The color is changed in place and then set back on the source with the caller as
            // origin, so the color model's listeners fire even for a channel outside 0..3.
            source.setValue(source.getValue(), s);
        }

        @Override
        public final Float getValue() {
            return readChannel();
        }

        @Override
        public final void setValue(Float value, Object s) {
            writeChannel(value, s);
        }

        @Override
        public final BaseScale getInfo() {
            return scale;
        }
    }

    // alpha slider
    public static final class AlphaSliderPanel extends ColorSliderPanel {

        private final GridView.SizedGridView alphaView;

        public AlphaSliderPanel(ScreenManager context, ColorPalettes shader) {
            super(context, shader);
            // The checkerboard batch shares the palettes' texture with the gradient grid.
            alphaView = new GridView.SizedGridView(context, shader.checkerboard, shader.texture);
        }

        @Override
        public final void fireListeners() {
            super.fireListeners();
            alphaView.fireListeners();
        }

        @Override
        public final void onBoundsChanged() {
            super.onBoundsChanged();
            // Placed over the gradient grid's bounds, which super.onBoundsChanged has just set.
            alphaView.layout(grid.originX, grid.originY, grid.boundsWidth, grid.boundsHeight);
        }

        @Override
        public final void draw(BatchRenderer batch, float layer) {
            // The checkerboard is drawn first and the gradient over it.
            alphaView.draw(batch, layer);
            super.draw(batch, layer);
        }
    }
}
