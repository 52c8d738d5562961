/*
 * Shows a small preview of an effect's levels as a row of filled sliders drawn over a background
 * button, and acts as one click target. setCurves takes one pooled slider per level binding and
 * binds each. onBoundsChanged spreads the sliders evenly across the panel and stretches the
 * background to it. The pool builds sliders through get, which creates a small, filled slider
 * already added as a child. Touches go to a TouchButton, and a click reports the stored index to
 * the listener.
 */
package blob.chart;

import blob.anim.Button;
import blob.effect7.EffectSpec;
import blob.geom.Rect;
import blob.gesture.TouchButton;
import blob.abs.LinearLayout2;
import blob.abs.PaddedNode;
import blob.model3.Model;
import blob.scene5.ActorPool;
import blob.renderer.BatchRenderer;
import blob.screen2.ScreenManager;
import blob.slider.BaseSlider;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.util.Supplier;
import blob.widget3.ActorPanel;

import java.util.List;

public final class PreviewPanel extends ActorPanel implements ClickListener, Supplier {
    /**
     * This panel is passed as the pool's Supplier.
     */
    private final ActorPool<BaseSlider> curveBatch = new ActorPool(this);
    private final Rect bounds = new Rect();
    private List<BaseSlider> curves;
    /**
     * Number of sliders in use; onBoundsChanged lays out only this many, so setCurves has to run
     * before a layout uses the sliders.
     */
    private int curveCount;
    private final Button previewFill = new Button(this.screenMgr, "geq-preview");
    private ClickListener listener;
    private int index = 0;
    private final TouchButton touchHandler = new TouchButton(this, this, null);

    public PreviewPanel(ScreenManager screen) {
        super(screen);
    }

    public final void setCurves(EffectSpec effect) {
        List<Model<Float>> list = effect.getLevelBindings();
        this.curves = this.curveBatch.acquire(list.size());
        this.curveCount = list.size();
        for (int i = 0; i < list.size(); i++) {
            Model<Float> binding = (Model) list.get(i);
            BaseSlider curve = this.curves.get(i);
            curve.attachSource(binding);
        }
    }

    @Override
    public final void onBoundsChanged() {
        // The rect is a strip two units tall, centred vertically: with originY 0, height 40 and
        // unit 2, centerY is 20 and the strip spans y 18 to 22.
        float radius = Metrics.unit;
        float centerY = this.originY + (this.boundsHeight * 0.5f);
        this.bounds.x = this.originX;
        this.bounds.y = centerY - radius;
        this.bounds.width = this.boundsWidth;
        this.bounds.height = radius * 2.0f;
        LinearLayout2 builder = new LinearLayout2(1);
        for (int i = 0; i < this.curveCount; i++) {
            builder.addWeightedChild(this.curves.get(i), 1.0f);
        }
        // Each slider has weight 1, so n sliders share the width evenly; the padded layout covers
        // the whole panel.
        new PaddedNode(builder.build()).build().layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
        this.previewFill.layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
    }

    @Override
    public final void draw(BatchRenderer batch, float parentAlpha) {
        // When disabled, neither background nor sliders are drawn; the background goes first so
        // the sliders appear on top of it.
        if (this.enabled) {
            this.previewFill.draw(batch, parentAlpha);
            super.draw(batch, parentAlpha);
        }
    }

    @Override
    public final boolean touchDown(float x, float y, int pointer) {
        this.touchHandler.press();
        return true;
    }

    @Override
    public final void touchDragged(float x, float y) {
        this.touchHandler.hitTest(x, y);
    }

    @Override
    public final void touchUp(float x, float y, int pointer) {
        this.touchHandler.release();
    }

    @Override
    public final void onClick(int i) {
        // The argument is ignored; the stored index is reported, and nothing happens until a
        // listener is set.
        if (this.listener != null) {
            this.listener.onClick(this.index);
        }
    }

    private BaseSlider createPreviewCurve() {
        // Each slider gets the small text style, is filled and visible, and is added as a child of
        // this panel before it is returned.
        BaseSlider curve = new BaseSlider(this.screenMgr);
        curve.onText("small");
        curve.setStyle(0, 0);
        curve.setFilled(true);
        curve.visible = true;
        addChild(curve);
        return curve;
    }

    @Override
    public final Object get() {
        // Each call yields a new slider.
        return createPreviewCurve();
    }
}
