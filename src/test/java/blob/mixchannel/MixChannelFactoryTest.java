package blob.mixchannel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.adapter3.Adapter;
import blob.devson.JsonObject;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.sends.SendGroup;
import blob.track.Track;
import java.util.IdentityHashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** Which address set a TF session builds its strips on (MixChannelFactory, by the selection that tfmodel.TfDeviceInfo.createPanel turns into the link): a session limited to chosen mixes takes the text link ("sm") and the current-scene set, any other the binary link and the tree, which gives Ch 1's pan, stereo and mono assigns and EQ their paths; a limited session's strips leave out the parts that set has no path for (pan, assigns, input stage, compressor). */
class MixChannelFactoryTest {

	private static final int TF = 15;

	@Test
	void textLinkSessionsUseTheCurrentSceneSetAndBinaryLinkSessionsTheTree() throws Exception {
		for (boolean limited : new boolean[] {true, false}) {
			try (OfflineConsoles tf = limited ? OfflineConsoles.connect(TF, "TF1", null, 0) : OfflineConsoles.connect(TF, "TF1")) {
				JsonObject link = new JsonObject();
				Adapter.createById(TF).createPanel(link, tf.console.config);
				assertEquals(limited, link.getBoolean("sm", false));
				Map<Model<?>, String> keys = new IdentityHashMap<>();
				tf.console.getController().getHandlers().forEach((path, model) -> keys.put(model, path));
				Track ch1 = tf.console.channels[0];
				for (String part : new String[] {"mix.pan", "mix.stOn", "mix.mOn", "preamp.trim", "rawDyn.value"}) {
					assertEquals(!limited, tf.console.document.findChild("ch.0." + part) != null, part);
				}
				if (limited) {
					assertEquals("MIXER:Current/InCh/Label/Name 0 0", keys.get(ch1.getName().source));
				} else {
					SendGroup mix = ch1.mainMix;
					Model<?> gain = tf.console.document.findChild("ch.0.peq.bands.1.gain").getDefaultBinding();
					assertEquals("Mixing/InputChannel,0/Label/Name | Mixing/InputChannel,0/ToStereo/Pan | Mixing/InputChannel,0/ToStereo/Assign"
							+ " | Mixing/InputChannel,0/ToMono/On | Mixing/InputChannel,0/PEQ/Bank/Band,0/Gain", keys.get(ch1.getName().source)
							+ " | " + keys.get(mix.pan) + " | " + keys.get(mix.getStereo()) + " | " + keys.get(mix.mono) + " | " + keys.get(gain));
				}
			}
		}
	}
}
