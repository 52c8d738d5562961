/*
 * Defines a cell that embeds a preset screen. The screen is bound to the current scene of the
 * console's channel DSP when the console has one.
 */
package blob.panel;

import blob.cell.Cell;
import blob.cell.CellView;
import blob.text3.TextTriple;
import blob.presets6.PresetScreen;
import blob.mixer37.MixerBase;
import blob.geom.Vector2;
import blob.screen2.ScreenManager;
import blob.factory6.BaseComponent;
import blob.ui.Metrics;

/**
 * Send node — embeds a {@link PresetScreen}, bound to the mixer's channel DSP
 * when there is one.
 */
public final class SendNode extends Cell {

    public SendNode(TextTriple descriptor) {
        super(descriptor);
        this.label = "";
        this.mode = 0;
    }

    @Override
    public final Vector2 getNodeSize() {
        // The node is 2 by 3 units, while its one slot, below, is 2 by 5.
        return new Vector2(Metrics.unitWidth * 2, Metrics.unitHeight * 3);
    }

    @Override
    public final Vector2[] getSlotSizes() {
        return new Vector2[] {new Vector2(Metrics.unitWidth * 2, Metrics.unitHeight * 5)};
    }

    @Override
    public final int getPortCount() {
        // One port, matching the single slot size.
        return 1;
    }

    @Override
    public final CellView createView(
        final ScreenManager screen,
        final boolean runtime,
        final BaseComponent parent
    ) {
        final MixerBase mixer = this.group.getConsole();
        final PresetScreen presetScreen = new PresetScreen(screen);
        // With no channel DSP, the preset screen is still returned, just unbound.
        if (mixer.channelDsp != null) {
            presetScreen.bind(mixer.channelDsp.getCurrentScene());
        }
        return new CellView<>(screen, this, presetScreen);
    }
}
