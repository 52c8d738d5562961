package blob.effect7;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.link4.BindingManager;
import blob.link4.SurroundLinker;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.track.Track;
import org.junit.jupiter.api.Test;

/** A Ui12's graphic EQ (LevelsEffect.setLevels, connected offline): the band levels sit under "geq.levels.n", where a stereo link finds and couples them. */
class LevelsEffectTest {

    private static final int UI = 12;

    @Test
    void graphicEqBandLevelsAreKeyedAndLinkAcrossAPair() throws Exception {
        try (OfflineConsoles ui = OfflineConsoles.connect(UI, "Ui12")) {
            // Aux 1 and aux 3 (a.0, a.2): no pair the connect links; linked as StereoLinkControl starts it, not smoothed.
            Track left = ui.console.channels[16];
            Track right = ui.console.channels[18];
            Model<Float> leftBand = left.getGraphicEq().getLevels().get(30);
            Model<Float> rightBand = right.getGraphicEq().getLevels().get(30);
            assertSame(leftBand, left.host.findChild("geq.levels.30").getDefaultBinding());
            ui.onBus(() -> {
                new SurroundLinker(ui.console, left, right, new BindingManager(), (path, node) -> false).start(true);
                leftBand.setValue(0.8f, ui);
                return null;
            });
            assertEquals(0.8f, rightBand.getValue(), 1e-6f);
        }
    }
}
