/*
 * Builds a four-band editor with an on switch at "5/20/" and bands whose parameter numbers run
 * from 6 to 19 without gaps.
 */
package blob.mixer20;

import blob.paths.EventRouter;
import blob.fxrouting.FxRoutingModule;
import blob.model3.Model;
import blob.equalizer4.BandNode;
import blob.equalizer4.BandEditor;
import blob.view2.TableView;

public final class LfoGroup extends BandEditor {

    public LfoGroup(TableView view) {
        super(view);
        final EventRouter eventRouter = view.lookup;
        final Model<Boolean> on = view.channelSet.adapterFactory.forBoolean(
                new StringBuilder("5/20/")
                        .append(view.count)
                        .toString(), false);

        this.setEnabled(on);
        eventRouter.addHandler(on);
        final BandNode[] modulators = new BandNode[4];
        // Trace of the layout: band 0 uses 6 to 8 with its type at 9, band 1 uses 10 to 12, band 2
        // uses 13 to 15, and band 3 uses 16 to 18 with its type at 19. Reordering these steps
        // breaks that layout.
        int baseIndex = 6;
        // The first and last bands read their modulator type from fixed parameter indices.
        for (int i = 0; i < 4; i++) {
            if (i == 0) {
                final SquareLfoNode modulator;
                (modulator = new SquareLfoNode(view, this)).attachModulator(view, baseIndex += 3);
                modulators[0] = modulator;
                ++baseIndex;
            } else if (i + 1 == 4) {
                final WaveLfoNode modulator;
                (modulator = new WaveLfoNode(view, this)).attachModulator(view, 19);
                modulators[3] = modulator;
            } else {
                modulators[i] = new LfoNode(view, baseIndex, i, this);
                baseIndex += 3;
            }
        }

        this.setBands(modulators);
    }
}
