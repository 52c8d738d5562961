/*
 * Lays three FaderControl knobs and an LedToggle over a background image at fixed fractional
 * positions. The constructor creates and registers every child once. Each bounds change then
 * builds a new layout tree through createScene and lays it over the panel's current origin and
 * size, so the controls stay aligned with the background at any panel size.
 */
package blob.wing;

import blob.image.Widget;
import blob.abs.OverlayLayout;
import blob.abs.PaddedNode;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget3.AssetRefs;
import blob.widget3.ClippedGroup;
import blob.widgets.LedToggle;

public final class WaveDesignerPanel extends ClippedGroup {
    public final Widget fxSettings;
    public final FaderControl knobOne;
    public final FaderControl knobTwo;
    public final FaderControl knobThree;
    public final LedToggle indicator;

    public WaveDesignerPanel(ScreenManager manager) {
        super(manager);
        new AssetRefs(manager);
        Widget widget = new Widget(manager);
        this.fxSettings = widget;
        widget.setLookup("wing_fx_xm32_wave_designer");
        // The cap scales with screen density; at a density of 2, for example, the background may
        // be at most 1700 wide.
        this.fxSettings.maxWidth = Metrics.density * 850.0f;
        addChild(this.fxSettings);
        FaderControl faderControl = new FaderControl(manager);
        this.knobOne = faderControl;
        addChild(faderControl);
        FaderControl faderControl2 = new FaderControl(manager);
        this.knobTwo = faderControl2;
        addChild(faderControl2);
        FaderControl faderControl3 = new FaderControl(manager);
        this.knobThree = faderControl3;
        addChild(faderControl3);
        // Both states use the same image, so only offColor and onColor, set next, tell the states
        // apart.
        LedToggle ledToggle = new LedToggle(manager, "led_base", "led_base");
        this.indicator = ledToggle;
        ledToggle.offColor = -4.2535296E37f;
        this.indicator.onColor = 4.1490204E34f;
        this.indicator.setStrokeWidth(2.0f);
        addChild(this.indicator);
    }

    @Override
    public final void onBoundsChanged() {
        // Nothing is cached: the scene is rebuilt from the stored fields on each call, so an edit
        // to a placement in createScene takes effect at the next bounds change.
        createScene().layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
    }

    @Override
    public final LayoutItem createScene() {
        OverlayLayout overlayLayout;
        PaddedNode paddedNode = new PaddedNode();
        OverlayLayout overlayLayout2 = new OverlayLayout();
        overlayLayout = overlayLayout2;
        overlayLayout2.content = this.fxSettings;
        // The first two knobs share the size values 0.079 and about 0.46, while the third uses
        // 0.125 and 0.65 and so is drawn larger.
        overlayLayout.addChild(this.knobOne, 0.1585f, 0.36f, 0.079f, 0.46f);
        overlayLayout.addChild(this.knobTwo, 0.355f, 0.36f, 0.079f, 0.45f);
        overlayLayout.addChild(this.knobThree, 0.732f, 0.29f, 0.125f, 0.65f);
        overlayLayout.addChild(this.indicator, 0.553f, 0.56f, 0.08f, 0.08f);
        overlayLayout.build();
        // No margins are set on this padded node, unlike the Soul panels, which use horizontal
        // margins of 10 density units.
        paddedNode.child = overlayLayout;
        paddedNode.build();
        return paddedNode;
    }
}
