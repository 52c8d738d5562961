package blob.slmixer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import blob.mixer13.DynamicsSettings;
import blob.mixer13.ParamKeys;
import blob.mixservice.OfflineConsoles;
import blob.routing12.OutputRoutingOptions;
import org.junit.jupiter.api.Test;

/** A StudioLive 16 (connected offline) keeps its output routing under "routing" and each input's limiter under "limiter". */
class MixerDeviceTest {

  @Test
  void routingOptionsAndInputLimiterSitUnderTheirKeys() throws Exception {
    try (OfflineConsoles sl = OfflineConsoles.connect(18, "StudioLive 16")) {
      assertInstanceOf(OutputRoutingOptions.class, sl.console.document.getChild("routing"));
      DynamicsSettings limiter = assertInstanceOf(DynamicsSettings.class, sl.console.channels[0].host.getChild(ParamKeys.limiter.name));
      assertEquals("Limiter", limiter.getProperties().name);
    }
  }
}
