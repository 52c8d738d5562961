/*
 * Lays out a faceplate of twelve knobs and five lamps over a background widget. The constructor
 * creates and adds every child once. On each bounds change, createScene builds a new PaddedNode
 * around an OverlayLayout that positions the children, and the result is laid over the group's
 * origin and bounds. The knobs differ from each other only in angle range, and the lamps only in
 * the on value passed to LedLamp2.
 */
package blob.wing;

import blob.element.LayoutItem;
import blob.abs.OverlayLayout;
import blob.abs.PaddedNode;
import blob.image.Widget;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget3.AssetRefs;
import blob.widget3.ClippedGroup;

public final class FortPanel extends ClippedGroup {

    public final Widget fx;

    public final LargeKnob knob1;
    public final LargeKnob knob2;
    public final LargeKnob knob3;
    public final LargeKnob knob4;
    public final LargeKnob knob5;
    public final LargeKnob knob6;
    public final LargeKnob knob7;
    public final LargeKnob knob8;
    public final LargeKnob knob9;
    public final LargeKnob knob10;
    public final LargeKnob knob11;
    public final LargeKnob knob12;
    public final LedLamp2 led1;
    public final LedLamp2 led2;
    public final LedLamp2 led3;
    public final LedLamp2 led4;
    public final LedLamp2 led5;

    public FortPanel(ScreenManager screen) {
        super(screen);
        new AssetRefs(screen);

        fx = new Widget(screen);
        fx.setLookup("wing_fx_fort110");
        fx.maxWidth = 1000.0f * Metrics.scale;
        addChild(fx);

        // Every knob uses range 120 to 300 except knob8 and knob10, whose range runs from 180 down
        // to 145.
        knob1 = new LargeKnob(screen, 120, 300);
        addChild(knob1);

        knob2 = new LargeKnob(screen, 120, 300);
        addChild(knob2);
        knob3 = new LargeKnob(screen, 120, 300);
        addChild(knob3);
        knob4 = new LargeKnob(screen, 120, 300);
        addChild(knob4);
        knob5 = new LargeKnob(screen, 120, 300);
        addChild(knob5);
        knob6 = new LargeKnob(screen, 120, 300);
        addChild(knob6);
        knob7 = new LargeKnob(screen, 120, 300);
        addChild(knob7);
        knob8 = new LargeKnob(screen, 180, 145);
        addChild(knob8);
        knob9 = new LargeKnob(screen, 120, 300);
        addChild(knob9);
        knob10 = new LargeKnob(screen, 180, 145);
        addChild(knob10);
        knob11 = new LargeKnob(screen, 120, 300);
        addChild(knob11);
        knob12 = new LargeKnob(screen, 120, 300);
        addChild(knob12);

        // led1 to led3 share one on value and led4 and led5 another; each is passed straight to
        // LedLamp2.
        led1 = new LedLamp2(screen, -4.253659E37f);
        addChild(led1);
        led2 = new LedLamp2(screen, -4.253659E37f);
        addChild(led2);
        led3 = new LedLamp2(screen, -4.253659E37f);
        addChild(led3);

        led4 = new LedLamp2(screen, -4.28676E37f);
        addChild(led4);
        led5 = new LedLamp2(screen, -4.28676E37f);
        addChild(led5);
    }

    @Override
    public final void onBoundsChanged() {
        LayoutItem scene = createScene();
        scene.layout(originX, originY, boundsWidth, boundsHeight);
    }

    @Override
    public final LayoutItem createScene() {
        PaddedNode padded = new PaddedNode();
        padded.setHorizontalMargins(10.0f * Metrics.scale);

        OverlayLayout layout = new OverlayLayout();
        layout.content = fx;

        // Knobs pair up by first value (knob2 and knob3 at 0.159, knob5 and knob6 at 0.39), and
        // each pair is stacked at second values 0.212 and 0.565. knob1, knob4, knob7 and knob9
        // take the larger 0.1 by 0.33 size.
        layout.addChild(knob1, 0.038f, 0.48f, 0.1f, 0.33f);
        layout.addChild(knob2, 0.159f, 0.212f, 0.08f, 0.26f);
        layout.addChild(knob3, 0.159f, 0.565f, 0.08f, 0.26f);
        layout.addChild(knob4, 0.272f, 0.48f, 0.1f, 0.33f);
        layout.addChild(knob5, 0.39f, 0.212f, 0.08f, 0.26f);
        layout.addChild(knob6, 0.39f, 0.565f, 0.08f, 0.26f);
        layout.addChild(knob7, 0.607f, 0.175f, 0.1f, 0.33f);
        layout.addChild(knob8, 0.522f, 0.565f, 0.08f, 0.26f);
        layout.addChild(knob9, 0.767f, 0.175f, 0.1f, 0.33f);
        layout.addChild(knob10, 0.684f, 0.565f, 0.08f, 0.26f);
        layout.addChild(knob11, 0.814f, 0.565f, 0.08f, 0.26f);
        layout.addChild(knob12, 0.907f, 0.565f, 0.08f, 0.26f);

        // Field numbering does not follow placement. By first value, the order is led1 (0.028),
        // led4 (0.101), led5 (0.334), led2 (0.5) and led3 (0.922), all at second value 0.24.
        layout.addChild(led1, 0.028f, 0.24f, 0.05f, 0.14f);
        layout.addChild(led2, 0.5f, 0.24f, 0.05f, 0.14f);
        layout.addChild(led3, 0.922f, 0.24f, 0.05f, 0.14f);
        layout.addChild(led4, 0.101f, 0.24f, 0.05f, 0.14f);
        layout.addChild(led5, 0.334f, 0.24f, 0.05f, 0.14f);
        layout.build();
        padded.child = layout;
        padded.build();
        return padded;
    }
}
