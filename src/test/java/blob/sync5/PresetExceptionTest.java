package blob.sync5;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The report of a bus preset that fails to load (channel14.MixerPreset.loadState): its errors and its warnings under their headings, one a line. */
class PresetExceptionTest {

	@Test
	void messageListsErrorsOrWarnings() {
		List<String> none = new ArrayList<>();
		assertEquals("Errors:\nNo sends in preset", new PresetException(List.of("No sends in preset"), none).getMessage());
		assertEquals("Warnings:\nPreset has more channels than the mixer (40>32)\nBus 3 restore failed",
				new PresetException(none, List.of("Preset has more channels than the mixer (40>32)", "Bus 3 restore failed")).getMessage());
		assertEquals("", new PresetException(none, none).getMessage());
	}

	@Test
	void warningsStartOnTheirOwnLineAfterErrors() {
		// MixerPreset.loadState: a channel-count warning, then restoreChannels meets a broken entry.
		assertEquals("Errors:\nInvalid preset data\nWarnings:\nPreset has more channels than the mixer (40>32)",
				new PresetException(List.of("Invalid preset data"), List.of("Preset has more channels than the mixer (40>32)")).getMessage());
	}
}
