package blob.chain3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import blob.dynamics11.ModeControls;
import blob.fj.AvantisConfig;
import blob.mixservice.OfflineConsoles;
import org.junit.jupiter.api.Test;

/** An Avantis connected offline (not a project that is offline) sets up its channels: the mixer handler the talkback state routes through, and each strip's compressor mode kept in step with its mode parameter. */
class ChainEffectTest {

  @Test
  void offlineConnectSetsUpTheChannelsAndTheirModeSync() throws Exception {
    try (OfflineConsoles avantis = OfflineConsoles.connect(10, "Avantis")) {
      ChainEffect console = (ChainEffect) avantis.console;
      assertNotNull(console.createLinker());

      ModeControls dynamics = (ModeControls) console.channels[((AvantisConfig) console.model).inputType.start].rawDynamics;
      dynamics.modeSelect.setValue(2, null);
      assertEquals(2, dynamics.getIntSource().getValue());
    }
  }
}
