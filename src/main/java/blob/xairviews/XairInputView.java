package blob.xairviews;

import blob.aec.BarSlider;
import blob.buttons.ToggleButton;
import blob.mixer13.PreFilter;
import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;
import blob.scene5.Actor;
import blob.track.Track;
import blob.views.InputView;

/**
 * The input page of this console family: the channel's trim, its phase invert and its tap point,
 * in rows from top to bottom. A track without an input stage shows an empty page.
 */
public final class XairInputView extends InputView {
    private final BarSlider trim = new BarSlider(screenMgr);
    private final ToggleButton invert = new ToggleButton(screenMgr, "Phase");
    private final ToggleButton tap = new ToggleButton(screenMgr, "Tap");

    public XairInputView(ScreenManager screen) {
        super(screen);
        addChild(trim);
        addChild(invert);
        addChild(tap);
    }

    @Override
    public final void bindItem(Track item, Track track, MixerBase<?> context) {
        PreFilter input = item.preamp;
        boolean hasInput = input != null;
        trim.setVisible(hasInput && input.trim != null);
        invert.setVisible(hasInput && input.invert != null);
        tap.setVisible(hasInput && input.tap != null);
        if (!hasInput) {
            return;
        }
        if (input.trim != null) {
            trim.attachSource(input.trim);
        }
        if (input.invert != null) {
            invert.bind(input.invert);
        }
        if (input.tap != null) {
            tap.bind(input.tap);
        }
    }

    @Override
    public final void onBoundsChanged() {
        Actor[] rows = {trim, invert, tap};
        float rowHeight = boundsHeight / rows.length;
        for (int i = 0; i < rows.length; i++) {
            rows[i].layout(originX, originY + i * rowHeight, boundsWidth, rowHeight);
        }
    }
}
