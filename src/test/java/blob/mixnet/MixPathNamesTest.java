package blob.mixnet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.track.Track;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** TouchMix parameter names (MixPathNames, as buseditor.BusEditorFactory gives them to each strip; consoles connected offline): strips are named by type and number, stereo inputs and stereo aux mixes numbered as pairs after the mono ones, and a strip's send to a stereo mix sits on the control after the mono mixes; sends to subgroups are assigns. */
class MixPathNamesTest {

  private static final int TOUCHMIX = 19;

  private static String name(Track track) {
    String fader = track.mainMix.fader.getLabel();
    return fader.substring(0, fader.indexOf(".Control.0.Fader"));
  }

  @Test
  void stripsAndSendsAreNamedAsTheConsoleNamesThem() throws Exception {
    try (OfflineConsoles tm = OfflineConsoles.connect(TOUCHMIX, "TouchMix 16")) {
      Track[] tracks = tm.console.channels;
      String[][] expected = {
          {"0", "In 1"}, {"15", "In 16"}, {"16", "Stereo In 17/18"}, {"17", "Stereo In 19/20"},
          {"18", "2-Trk PB"}, {"19", "2-Trk Rec"}, {"20", "FX 1"}, {"24", "Aux 1"}, {"29", "Aux 6"},
          {"30", "Aux 7/8"}, {"31", "Aux 9/10"}, {"32", "Main"}, {"33", "DCA 1"}};
      for (String[] e : expected) {
        assertEquals(e[1], name(tracks[Integer.parseInt(e[0])]));
      }
      Map<String, Model<?>> handlers = tm.console.getController().getHandlers();
      for (String path : new String[] {
          "In 1.Control.0.AuxSend1", "In 1.Control.5.AuxSend6", "In 1.Control.5.AuxMute6",
          "In 1.Control.6.AuxSend7/8", "In 1.Control.6.AuxMute6", "In 1.Control.7.AuxSend9/10",
          "In 1.Control.7.AuxMute7", "In 1.Control.3.FXSend4", "In 1.Control.3.FXMute4",
          "Stereo In 19/20.Control.6.AuxSend7/8", "In 1.Control.0.Trim", "In 1.Control.0.Phase"}) {
        assertTrue(handlers.containsKey(path), path);
      }
    }
    try (OfflineConsoles tm = OfflineConsoles.connect(TOUCHMIX, "TouchMix 30")) {
      Map<String, Model<?>> handlers = tm.console.getController().getHandlers();
      for (String path : new String[] {"In 1.Control.0.SubSend1", "In 1.Control.0.Sub Asn1", "In 24.Control.7.Sub Asn8",
          "Aux 14.Control.0.Fader", "Sub 8.Control.0.Fader"}) {
        assertTrue(handlers.containsKey(path), path);
      }
    }
  }
}
