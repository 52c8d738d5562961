package blob.xairviews;

import blob.aec.BarSlider;
import blob.buttons.ToggleButton;
import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;
import blob.scene5.Actor;
import blob.sends.SendGroup;
import blob.track.Track;
import blob.views.OutputView;

/**
 * The output page of this console family: the channel's main fader, its on switch and its pan, in
 * rows from top to bottom. A track without a main mix shows an empty page.
 */
public final class XairOutputView extends OutputView {
    private final BarSlider fader = new BarSlider(screenMgr);
    private final ToggleButton on = new ToggleButton(screenMgr, "On");
    private final BarSlider pan = new BarSlider(screenMgr);

    public XairOutputView(ScreenManager screen) {
        super(screen);
        addChild(fader);
        addChild(on);
        addChild(pan);
    }

    @Override
    public final void bindItem(Track item, Track track, MixerBase<?> context) {
        SendGroup main = item.mainMix;
        boolean hasMain = main != null;
        fader.setVisible(hasMain && main.fader != null);
        on.setVisible(hasMain && main.on != null);
        pan.setVisible(hasMain && main.pan != null);
        if (!hasMain) {
            return;
        }
        if (main.fader != null) {
            fader.attachSource(main.fader);
        }
        if (main.on != null) {
            on.bind(main.on);
        }
        if (main.pan != null) {
            pan.attachSource(main.pan);
        }
    }

    @Override
    public final void onBoundsChanged() {
        Actor[] rows = {fader, on, pan};
        float rowHeight = boundsHeight / rows.length;
        for (int i = 0; i < rows.length; i++) {
            rows[i].layout(originX, originY + i * rowHeight, boundsWidth, rowHeight);
        }
    }
}
