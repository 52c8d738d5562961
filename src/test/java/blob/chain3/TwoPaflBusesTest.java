package blob.chain3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.adapter3.Adapter;
import blob.config5.MixerEntry;
import blob.connstate.ConnectionController;
import blob.connstate.TopState;
import blob.mixer17.MixerBase;
import blob.mixer18.ConsoleSettings;
import blob.mixer34.DataModelNode;
import blob.mixservice.OfflineConsoles;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;

/**
 * A dLive set to two PAFL buses (Mixer Config's PAFL 2, applied as its Apply stores it) connects offline again: each
 * strip's list of PAFL switches stands under its key "pafls", and Ch 1's solo follows the first of them.
 */
class TwoPaflBusesTest {

  @Test
  void dliveWithTwoPaflBusesReconnectsWithItsPaflList() throws Exception {
    try (OfflineConsoles dlive = OfflineConsoles.connect(OfflineConsoles.DLIVE, "dLive")) {
      dlive.onBus(() -> {
        MixerBase<?> console = (MixerBase<?>) dlive.console;
        ConsoleSettings settings = console.initChannelProcessors();
        settings.preFader = 2;
        console.setRta(settings);
        return null;
      });
      CountDownLatch idle = new CountDownLatch(1), connected = new CountDownLatch(1);
      dlive.service.eventQueue.addListener((pair, source) -> {
        if (pair.enteredStatus(TopState.IDLE)) idle.countDown();
        if (pair.enteredStatus(TopState.CONNECTED)) connected.countDown();
      });
      dlive.service.controller.disconnect();
      assertTrue(idle.await(30, TimeUnit.SECONDS));
      Adapter adapter = Adapter.createById(OfflineConsoles.DLIVE);
      dlive.service.controller.connectByIndex(adapter, adapter.getVisibleMixOutputs().get(0).id, new MixerEntry().toAccessor(),
          new ConnectionController.NoOpListener());
      assertTrue(connected.await(30, TimeUnit.SECONDS), "the dLive connects again");
      DataModelNode document = dlive.service.console.document;
      assertEquals(2, document.findChild("ch.0.pafls").getChildren().size());
      dlive.onBus(() -> {
        document.findChild("ch.0.pafls.0").getDefaultBinding().setValue(true, null);
        return null;
      });
      assertEquals(true, document.findChild("ch.0.solo").getDefaultBinding().getValue());
    }
  }
}
