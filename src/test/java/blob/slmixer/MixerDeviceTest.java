package blob.slmixer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.mixer13.DynamicsSettings;
import blob.mixer13.ParamKeys;
import blob.mixer33.ParameterProvider;
import blob.mixer37.PrefKeys;
import blob.mixservice.OfflineConsoles;
import blob.routing12.OutputRoutingOptions;
import blob.settings3.Setting;
import blob.settings5.SettingsList;
import blob.track.Track;
import java.util.List;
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

  /** Its Mixer Setup page (the preferences' MixModeSection) lists each mix bus's mode, named by the mix. */
  @Test
  void mixerSetupListsTheModeOfEachMix() throws Exception {
    try (OfflineConsoles sl = OfflineConsoles.connect(18, "StudioLive 16")) {
      ParameterProvider preferences = sl.console.document.lookup(PrefKeys.PREFERENCES);
      List<Setting<?>> modes = preferences.getParameters().get(0).items;
      assertEquals(sl.console.model.mixType.length, modes.size());
      Track mix2 = sl.console.channels[sl.console.model.mixType.start + 1];
      assertEquals("Mix 2", modes.get(1).title);
      assertSame(mix2.host.getNode("busCfg").getBinding(ParamKeys.mode), modes.get(1).converter);
      assertEquals(modes.size(), SettingsList.fromSpecs(preferences.getParameters()).get(0).items.size());
    }
  }
}
