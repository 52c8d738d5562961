/*
 * List panel for a track's source and preamp. After the base update, update loads the source panel
 * for the track at index 0 and hands the track to the preamp panel. collectBars returns these two
 * panels together with the counter and bar inherited from the base.
 */
package blob.dynamics;

import blob.screen2.ScreenManager;
import blob.screens.OverviewPanel;
import blob.channels2.PreampPanel;
import blob.channels2.SourcePanel;
import blob.menu2.ItemListPanel;
import blob.scene5.Actor;
import blob.mixer37.MixerBase;
import blob.track.Track;

public final class MeterStrip extends ItemListPanel {
    private final SourcePanel meter = SourcePanel.create(screenMgr);
    private final PreampPanel output = new PreampPanel(screenMgr);

    public MeterStrip(ScreenManager screenManager) {
        super(screenManager);
        addChild(meter);
        addChild(output);
    }

    @Override
    public final void attach(OverviewPanel ctrl) {
    }

    @Override
    public final void update(Track srcChannel, MixerBase<?> mix) {
        super.update(srcChannel, mix);
        this.meter.loadPatch(srcChannel, mix, 0);
        this.output.onSelected(srcChannel);
    }

    @Override
    public final Actor[] collectBars() {
        return new Actor[]{meter, output, counter, bar};
    }
}
