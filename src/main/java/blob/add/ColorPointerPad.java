/*
 * Lets the user pick two components of an HSL color on a square area. A touch or drag maps its
 * position to saturation along x and to the value field along y, and the pointer lines follow the
 * model. setModel must be called before layout or input, since updatePointer and setFromPoint read
 * the model without a null check. The gradient comes from a height grid view bound to the same
 * model, and the two crosshair bars are drawn separately through drawSelf.
 */
package blob.add;

import blob.color.HslColor;
import blob.color.HslModel;
import blob.renderer.BatchRenderer;
import blob.rhythm.MathUtil;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;

/**
 * Two-dimensional pad picking saturation and lightness of the color
 */
public final class ColorPointerPad extends Actor implements DataListener {

    private final GridView.HeightGridView heightView;
    private Model<HslColor> model;
    private float pointerX, pointerY;
    private float pointerSize;

    public ColorPointerPad(ScreenManager context, ColorPalettes shader) {
        super(context);
        heightView = new GridView.HeightGridView(context, shader);
    }

    // main API ------------------------------------------------------------------------------------

    public final void setModel(HslModel hsl) {
        // Registers as a listener; a previous model is unregistered first, and dispose removes the
        // current one.
        if (model != null) model.removeListener(this);
        model = hsl;
        heightView.bind(hsl);
        hsl.addListener(this);
        HslColor color = hsl.getValue();
        updatePointer();
    }

    @Override
    public final void fireListeners() {
        super.fireListeners();
        heightView.fireListeners();
    }

    @Override
    public final void dispose() {
        heightView.dispose();
        if (model != null) model.removeListener(this);
    }

    // content view --------------------------------------------------------------------------------

    @Override
    public final void onBoundsChanged() {
        float min = Metrics.unit;
        // The crosshair bars are three units thick; the size is set and the view laid out before
        // updatePointer, so the pointer uses the new size and bounds.
        pointerSize = 3 * min;
        heightView.layout(originX, originY, boundsWidth, boundsHeight);
        updatePointer();
    }

    @Override
    public final void draw(BatchRenderer batch, float layer) {
        heightView.draw(batch, layer);
    }

    public final void drawSelf(BatchRenderer batch) {
        batch.a(tmpVector.white);
        // Draws a full-width horizontal bar at pointerY and a full-height vertical bar at
        // pointerX, both tinted white.
        batch.a(pixelRegion, originX, pointerY, boundsWidth, pointerSize);
        batch.a(pixelRegion, pointerX, originY, pointerSize, boundsHeight);
    }

    private void updatePointer() {
        HslColor hsv = model.getValue();
        // Centers each bar on the color's position: with saturation 0.25 on a 200-wide pad at
        // origin 0 and a bar 6 thick, pointerX = 50 - 3 = 47.
        pointerX = originX + hsv.saturation * boundsWidth - 0.5f * pointerSize;
        pointerY = originY + hsv.value * boundsHeight - 0.5f * pointerSize;
    }

    // input interface -----------------------------------------------------------------------------

    @Override
    public final boolean touchDown(float x, float y, int pointer) {
        setFromPoint(x, y);
        return true;
    }

    @Override
    public final void touchDragged(float x, float y) {
        setFromPoint(x, y);
    }

    @Override
    public final void touchUp(float x, float y, int pointer) { }

    private void setFromPoint(float x, float y) {
        // Touch coordinates are divided by the pad size and clamped to 0..1, so a drag past an
        // edge pins the component at that edge; x = 150 on a 300-wide pad gives 0.5.
        float xPos = MathUtil.clamp01(x / boundsWidth);
        float yPos = MathUtil.clamp01(y / boundsHeight);

        HslColor hsv = model.getValue();
        hsv.saturation = xPos;
        hsv.value = yPos;
        // The same HslColor object is changed in place and then set back with the pad as origin,
        // so that listeners are notified.
        model.setValue(hsv, this);
    }

    // watch the color model
    @Override
    public final void dataChanged(Object origin, Object source) {
        HslColor color = (HslColor) origin;
        // Every change to the model, including one made by this pad, moves the pointer.
        updatePointer();
    }
}
