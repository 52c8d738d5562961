/*
 * Two-state button. The on view is a ConnectionPanel holding the on image and a lamp, and the off
 * view is another ConnectionPanel holding a rotated shadow and the off image. A text Label is
 * attached to the switch apart from both views. onBoundsChanged rebuilds each view's layout and
 * only then passes control to ToggleSwitch.
 */
package blob.wing;

import blob.buttons.ToggleSwitch;
import blob.widget2.Label;
import blob.image.Widget;
import blob.abs.OverlayLayout;
import blob.connect.ConnectionPanel;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

public final class SoulButton2 extends ToggleSwitch {
    public final ConnectionPanel frame;
    public final Widget onLamp;
    public final Widget ledLamp;
    public final ConnectionPanel shadowFrame;
    public final Widget shadowLamp;
    public final Widget offLamp;
    public final Label valueDisplay;

    public SoulButton2(ScreenManager screen, String text) {
        super(screen);
        new AssetRefs(screen);

        frame = new ConnectionPanel(screen);
        setOnState(frame);

        onLamp = new Widget(screen);
        onLamp.setLookup("wing_soul_btn_on");
        frame.addChild(onLamp);

        ledLamp = new Widget(screen);
        ledLamp.setBaseScale(-4.253659E37f);
        ledLamp.setLookup("led_base");
        frame.addChild(ledLamp);

        shadowFrame = new ConnectionPanel(screen);
        setOffState(shadowFrame);

        shadowLamp = new Widget(screen);
        shadowLamp.fixedBounds = true;
        shadowLamp.setLookup("wing_shadow_b");
        shadowLamp.rotation = 180;
        shadowFrame.addChild(shadowLamp);

        offLamp = new Widget(screen);
        offLamp.setLookup("wing_soul_btn_off");
        shadowFrame.addChild(offLamp);

        // The label is added to neither frame; it goes to the switch itself through
        // setActiveChild.
        valueDisplay = new Label(screen, text);
        valueDisplay.setColorFromName("0,0,0");
        valueDisplay.wrapMode = 3;
        setActiveChild(valueDisplay, 0, 0.7f);
    }

    @Override
    public final void onBoundsChanged() {
        OverlayLayout frlayout = new OverlayLayout();
        // onLamp here and offLamp below both take 0, 0, 0.7, 1, so the two images line up between
        // states; the lamp sits in the band starting at 0.78.
        frlayout.addChild(onLamp, 0, 0, 0.7f, 1);
        frlayout.addChild(ledLamp, 0.78f, 0.35f, 0.25f, 0.35f);
        frlayout.build();
        frame.content = frlayout;

        OverlayLayout shlayout = new OverlayLayout();
        // shadowLamp comes before offLamp both in the frame and in this layout, and it starts at
        // second value 0.55 with height 0.65.
        shlayout.addChild(shadowLamp, 0, 0.55f, 0.7f, 0.65f);
        shlayout.addChild(offLamp, 0, 0, 0.7f, 1);
        shlayout.build();
        shadowFrame.content = shlayout;

        super.onBoundsChanged();
    }
}
