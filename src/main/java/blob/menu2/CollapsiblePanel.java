/*
 * Wraps a BasePanel with a header group from LayoutPanel, a MasterStrip icon and a "chOv" button,
 * and lets the icon and button be hidden. update passes the track first to the header group, then
 * to the icon, then to the wrapped panel. Layout happens in two stages: LayoutPanel places the
 * header group and passes the remaining area to the four-argument onBoundsChanged. That method
 * docks the icon and button on the right unless the panel is collapsed, and gives the center to
 * the wrapped panel.
 */
package blob.menu2;

import blob.abs.DockLayout;
import blob.abs.PairLayout;
import blob.abs.PaddedNode;
import blob.anim.Button;
import blob.mixer37.MixerBase;
import blob.errors.UnsupportedFeatureException;
import blob.mixer3.MasterStrip;
import blob.mixservice.MixService;
import blob.screen2.ScreenManager;
import blob.timing2.SyncRunnable;
import blob.track.Track;
import blob.ui.Metrics;

public final class CollapsiblePanel extends LayoutPanel {

    private final MasterStrip icon;
    private final BasePanel panel;
    private final Button label;
    private boolean collapsed;

    public CollapsiblePanel(ScreenManager screenManager, BasePanel panel, MixService audioSystem) {
        super(screenManager);
        label = new Button(screenMgr, "chOv");
        icon = new MasterStrip(screenManager, audioSystem.console, audioSystem.platform.userAppSettings);
        this.panel = panel;
        addChild(label);
        addChild(icon);
        addChild(panel);
    }

    /**
     * The wrapped panel's onEnabledChanged receives the collapsed flag unchanged, so true means
     * collapsed. A relayout is queued on the main thread only once the panel has a positive width.
     */
    public final void setCollapsed(boolean z) {
        this.collapsed = z;
        this.panel.onEnabledChanged(z);
        icon.setVisible(!z);
        label.setVisible(!z);
        if (boundsWidth > 0) {
            new SyncRunnable(this::onBoundsChanged).runOnMainThread();
        }
    }

    @Override
    public final void update(Track track, MixerBase<?> mixerViewState) throws UnsupportedFeatureException {
        super.update(track, mixerViewState);
        this.icon.onSelected(track);
        this.panel.update(track, mixerViewState);
    }

    @Override
    public final void onBoundsChanged(float x, float y, float width, float height) {
        // A new dock layout is built on every call, so the collapsed state at that moment decides
        // whether the right side is filled. When collapsed, the wrapped panel takes the full width
        // below the header.
        DockLayout dockLayout = new DockLayout(Metrics.spacing);
        if (!this.collapsed) {
            dockLayout.setRight(new PairLayout(new PaddedNode(icon).build(), label).build());
        }
        dockLayout.center = this.panel;
        dockLayout.build().layout(x, y, width, height);
    }
}
