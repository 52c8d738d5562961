/*
 * Base for panels topped by a GroupPanel header bound to the current track. update binds the
 * header. onBoundsChanged gives the header its preferred height across the full width, then passes
 * the area below it, minus one spacing gap, to the subclass's four-argument onBoundsChanged.
 */
package blob.menu2;

import blob.element.BoundsListener;
import blob.modules3.GroupPanel;
import blob.mixer37.MixerBase;
import blob.errors.UnsupportedFeatureException;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.ui.Metrics;
import blob.widget3.ActorPanel;

public abstract class LayoutPanel extends ActorPanel implements BoundsListener {
    private final GroupPanel headerGroup;

    public LayoutPanel(ScreenManager screenManager) {
        super(screenManager);
        this.headerGroup = new GroupPanel(screenManager);
        addChild(this.headerGroup);
    }

    public void update(Track track, MixerBase<?> mixerViewState) throws UnsupportedFeatureException {
        this.headerGroup.bindSource(track, mixerViewState);
    }

    @Override
    public void onBoundsChanged() {
        final float height = this.headerGroup.getPreferredSize().y;
        final float spacing = Metrics.spacing;
        this.headerGroup.layout(originX, originY, boundsWidth, height);
        final float offset = height + spacing;
        // Example: a header 40 high, spacing 8 and bounds 300 high at y 0 give the subclass y 48
        // and height 252. The height is not clamped, so bounds shorter than header plus spacing
        // yield a negative height.
        onBoundsChanged(originX, originY + offset, boundsWidth, boundsHeight - offset);
    }
}
