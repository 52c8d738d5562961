/*
 * A channel list panel holding two child sections: a source strip for dynamics and a source setup
 * panel for the sidechain. Each update runs the inherited update first. It then binds the strip to
 * the channel and input, and gives the setup panel a "busCfg" node created from the channel's
 * host.
 */
package blob.compressor;

import blob.screens.OverviewPanel;
import blob.menu2.ItemListPanel;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.timing2.SyncRunnable;
import blob.channels2.SourceSetupPanel;
import blob.channels2.SourceStrip;
import blob.mixer37.MixerBase;
import blob.mixer34.DataModelNode;
import blob.track.Track;

public final class CompressorPanel extends ItemListPanel {

    @Override
    public final void attach(OverviewPanel view) {
        // Intentionally empty
    }

    @Override
    public final Actor[] collectBars() {
        // The inherited counter and bar sit between the two sections, in this returned order.
        return new Actor[] {dynamicsSection, counter, bar, sidechainSection};
    }

    private final SourceStrip dynamicsSection = new SourceStrip(screenMgr);

    @Override
    public final void update(Track channel, MixerBase<?> input) {
        super.update(channel, input);

        // Bind channel information to section
        dynamicsSection.bindSource(channel, input);

        // Bind the bus configuration node to the sidechain section
        final DataModelNode auxNode = channel.host.createNode("busCfg");
        sidechainSection.setSource(auxNode);
        // A new layout pass is queued on the main thread only when the panel already has a
        // positive width. Before the first layout it is skipped, and the bound data is shown once
        // the bounds change.
        if (boundsWidth > 0f) {
            new SyncRunnable(() -> onBoundsChanged()).runOnMainThread();
        }
    }

    private final SourceSetupPanel sidechainSection = new SourceSetupPanel(screenMgr);

    public CompressorPanel(ScreenManager ctx)  {
        super(ctx);
        // Add children
        addChild(dynamicsSection);
        addChild(sidechainSection);
    }
}
