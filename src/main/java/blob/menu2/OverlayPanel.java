/*
 * Shows a MasterStrip icon next to a "chOv" button across the whole panel. update only passes the
 * track to the icon, and attach does nothing.
 */
package blob.menu2;

import blob.abs.PairLayout;
import blob.abs.PaddedNode;
import blob.screens.OverviewPanel;
import blob.anim.Button;
import blob.mixer37.MixerBase;
import blob.mixer3.MasterStrip;
import blob.screen2.ScreenManager;
import blob.track.Track;

final class OverlayPanel extends BasePanel {

    private final MasterStrip icon;
    private final Button label;

    OverlayPanel(ScreenManager screenManager, MixerBase<?> mixerViewState) {
        super(screenManager);
        label = new Button(screenMgr, "chOv");
        // The icon reads the view state passed in by the caller, while user settings come from
        // this panel's own resources.
        icon = new MasterStrip(screenManager, mixerViewState, resources.sounds.platform.userAppSettings);
        addChild(label);
        addChild(icon);
    }

    @Override
    public final void attach(OverviewPanel overviewPanel) {
        // noop
    }

    @Override
    public final void update(Track track, MixerBase<?> mixerViewState) {
        icon.onSelected(track);
    }

    @Override
    public final void onBoundsChanged() {
        // A new pair layout is built on each call and fills the full bounds.
        new PairLayout(new PaddedNode(icon).build(), label).build().layout(originX, originY, boundsWidth, boundsHeight);
    }

}
