package blob.channel4;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.amm2.AmmChannel;
import blob.layout3.ChannelLayout;
import blob.mixer11.Channel;
import blob.mixer13.ParamKeys;
import blob.mixer18.ChannelRegistry;
import blob.mixer37.PrefKeys;
import blob.mixers.MixerManager;
import blob.param2.ConfigCodes;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.track.Track;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.jupiter.api.Test;

/** A dLive connected offline builds its strips with this builder: inputs get inserts A and B, the main mix insert A and a route. */
class ChannelBaseTest {

	@Test
	void offlineDliveBuildsInsertsAndTheMainRoute() throws Exception {
		try (OfflineConsoles dlive = OfflineConsoles.connect(OfflineConsoles.DLIVE, "dLive")) {
			ChannelLayout layout = (ChannelLayout) dlive.console.model;
			Track input = dlive.console.channels[layout.inputType.start];
			assertEquals(2, input.getInserts().length);
			assertEquals("Insert B", input.getInserts()[1].getProperties().name);

			Track main = dlive.console.channels[layout.mainType.start];
			assertEquals(1, main.getInserts().length);
			assertNotNull(main.route);
		}
	}

	/** Each dLive input holds a switch per DCA (24) and per mute group (8), each on a parameter of its own. */
	@Test
	void offlineDliveInputsHoldASwitchPerDcaAndMuteGroup() throws Exception {
		try (OfflineConsoles dlive = OfflineConsoles.connect(OfflineConsoles.DLIVE, "dLive")) {
			ChannelLayout layout = (ChannelLayout) dlive.console.model;
			Set<String> params = new HashSet<>();
			for (int i = 0; i < layout.inputType.length; i++) {
				Track input = dlive.console.channels[layout.inputType.start + i];
				assertEquals(24, input.groups.getDcaSources().length);
				assertEquals(8, input.groups.getMuteSources().length);
				for (Model<Boolean>[] sources : new Model[][]{input.groups.getDcaSources(), input.groups.getMuteSources()}) {
					for (Model<Boolean> source : sources) {
						assertTrue(params.add(source.getLabel()), source.getLabel());
					}
				}
			}
		}
	}

	/** Each dLive input carries its AMM channel under the amm key, and the automix mixer's channels, which its slots pick from, are these, one per input. */
	@Test
	void offlineDliveInputsCarryTheirAmmChannels() throws Exception {
		try (OfflineConsoles dlive = OfflineConsoles.connect(OfflineConsoles.DLIVE, "dLive")) {
			ChannelLayout layout = (ChannelLayout) dlive.console.model;
			List<Channel> amm = dlive.console.document.getParam(PrefKeys.AUTOMIX).getChannels();
			assertEquals(layout.inputType.length, amm.size());
			for (int i = 0; i < amm.size(); i++) {
				Track input = dlive.console.channels[layout.inputType.start + i];
				assertTrue(amm.get(i) instanceof AmmChannel, "input " + i);
				assertSame(input.host.getParam(ParamKeys.MixParams.amm), amm.get(i));
			}
		}
	}

	/** Out of chair mode (the automix's default Nom mode) a dLive input's AMM channel shows its mode and chair switch, not its weight. */
	@Test
	void offlineDliveAmmChannelsShowNoWeightOutOfChairMode() throws Exception {
		try (OfflineConsoles dlive = OfflineConsoles.connect(OfflineConsoles.DLIVE, "dLive")) {
			AmmChannel amm = (AmmChannel) dlive.console.document.getParam(PrefKeys.AUTOMIX).getChannels().get(0);
			assertNotNull(amm.readParam(ParamKeys.mode));
			assertNull(amm.readParam(ParamKeys.MixParams.weight));
		}
	}

	/** The first dLive firmware (models.ModelInfo) sets "sbc", so its compressor reads the Bus compressor's extra ids 20 to 23: its manager's compressor core gives each a code of its own. */
	@Test
	void firstDliveFirmwareCompressorCoreGivesTheBusCompressorIds() throws Exception {
		try (OfflineConsoles dlive = OfflineConsoles.connect(OfflineConsoles.DLIVE, "dLive")) {
			ChannelLayout layout = (ChannelLayout) dlive.console.model;
			ConfigCodes codes = new MixerManager(new ChannelRegistry(), layout).createCompressorCore(layout.inputType, 0, 0);
			Set<Integer> ids = new HashSet<>();
			for (int i = 20; i < 24; i++) {
				assertTrue(ids.add(codes.extraId(i)), "extra id " + i);
			}
		}
	}
}
