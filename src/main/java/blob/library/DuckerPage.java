/*
 * Defines the ducker page as a gate screen whose card edits the threshold parameter of the host's
 * ducker effect, not the gate's own processing.
 */
package blob.library;

import blob.screens.GateScreen;
import blob.effect7.BaseEffect;
import blob.menu2.BasePanel;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.mixer13.ParamKeys;
import blob.screen.DesktopScreen;
import blob.track.Track;
import blob.plot.view.GateCardView;

public final class DuckerPage extends GateScreen {
    public DuckerPage(DesktopScreen desktopScreen, int screenId) {
        super(desktopScreen, screenId, (byte) 0);
    }

    @Override
    public final String getTitle() {
        return "Ducker";
    }

    @Override
    public final BasePanel isVisible() {
        // A new anonymous card is built on every call to isVisible.
        return new GateCardView(layout) {
            @Override
            public final void update(Track track, MixerBase console) {
                configure(ParamKeys.DynamicsParams.thr, (Model) null, track, console);
            }

            @Override
            public final BaseEffect createProcessing() {
                return sourceContext.host.getParam(ParamKeys.ducker);
            }

            @Override
            public final Object getProcessing() {
                // getProcessing delegates to createProcessing, so each call looks up the ducker
                // effect from the host again; the card caches nothing.
                return createProcessing();
            }
        };
    }
}
