/*
 * Shows a BreakoutPanel as screen 82, which is not kept persistent. load sets App.pendingResult to
 * 1 and the frame budget to the 60 fps interval. unload resets only pendingResult to 0.
 */
package blob.quickgang;

import blob.app2.App;
import blob.ads.BreakoutPanel;
import blob.factory6.BaseComponent;
import blob.screen.DesktopScreen;
import blob.timing2.FrameIntervals;

public final class QuickGangPage extends BaseComponent {
    public QuickGangPage(final DesktopScreen projectScreen) {
        super(projectScreen, 82);
    }


    @Override
    public final boolean isPersistent() {
        return false;
    }


    @Override
    public final void load() {
        App.pendingResult = 1;
        App.frameBudget = FrameIntervals.interval60Fps;
        this.layout.activate(new BreakoutPanel(this.layout));
    }

    @Override
    public final void unload() {
        // The frame budget set in load is left unchanged here.
        App.pendingResult = 0;
    }
}
