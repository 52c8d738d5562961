package blob.dynamics11;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.ek.ChartScales;
import blob.layout3.ChannelLayout;
import blob.effect7.BaseEffect;
import blob.mixer13.ParamKeys.DynamicsParams;
import blob.mixservice.OfflineConsoles;
import blob.modeparams.GainParams;
import blob.modeparams.ThresholdParams;
import blob.timing3.BindingHelper;
import blob.track.Track;
import org.junit.jupiter.api.Test;

/** The dLive input processor's gain mode picks the gate view of the track, as its mixer view and channel pages show it. */
class CompressorParamsTest {

	@Test
	void theGainModeSetsTheGateAndLeavesTheCompressor() throws Exception {
		try (OfflineConsoles dlive = OfflineConsoles.connect(OfflineConsoles.DLIVE, "dLive")) {
			ChannelLayout layout = (ChannelLayout) dlive.console.model;
			Track input = dlive.console.channels[layout.inputType.start];
			BaseEffect compressor = input.getDynamics();
			assertInstanceOf(GainParams.class, input.getGate());

			CompressorParams processor = (CompressorParams) input.getRawGate();
			// Dual Expander (code 13), stored as the mode list writes a pick: its lower and upper thresholds.
			dlive.onBus(() -> {
				BindingHelper.setIntFromIndex(processor.gainMode, 13, null);
				return null;
			});
			assertInstanceOf(ThresholdParams.class, input.getGate());
			assertSame(compressor, input.getDynamics());
		}
	}

	@Test
	void theGateModeGivesTheGateCardItsTimesUnderTheirOwnPaths() throws Exception {
		try (OfflineConsoles dlive = OfflineConsoles.connect(OfflineConsoles.DLIVE, "dLive")) {
			ChannelLayout layout = (ChannelLayout) dlive.console.model;
			BaseEffect gate = dlive.console.channels[layout.inputType.start].getGate();
			ChartScales scales = dlive.console.meters;
			// The card's timing row (BaseCardView.FlagsCard) reads attack, hold and release
			// through the gate's getRelease, getThreshold and getRatio slots.
			assertSame(gate.readParam(DynamicsParams.attack), gate.getRelease());
			assertSame(scales.gateAttack, gate.getRelease().getInfo());
			assertSame(gate.readParam(DynamicsParams.hold), gate.getThreshold());
			assertSame(scales.gateHold, gate.getThreshold().getInfo());
			assertSame(gate.readParam(DynamicsParams.release), gate.getRatio());
			assertSame(scales.gateRelease, gate.getRatio().getInfo());
			assertSame(gate.readParam(DynamicsParams.range), gate.getDecay());
		}
	}
}
