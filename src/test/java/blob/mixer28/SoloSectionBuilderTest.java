package blob.mixer28;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.choice.TextChoice;
import blob.mixer13.ParamKeys;
import blob.mixservice.OfflineConsoles;
import blob.slmixer.MixerDevice;
import java.util.HashSet;
import java.util.Set;
import org.junit.jupiter.api.Test;

/** A StudioLive III's solo section (SoloSectionBuilder): each phones source, the fixed ones and one per group bus, has a value of its own. */
class SoloSectionBuilderTest {

	@Test
	void everySoloSourceHasItsOwnValue() throws Exception {
		try (OfflineConsoles sl = OfflineConsoles.connect(18, "StudioLive 32")) { // Adapter.createById 18: StudioLive III
			SoloSection section = new SoloSectionBuilder((MixerDevice) sl.console).createSection();
			TextChoice[] choices = section.solo.findChild("src").getBinding(ParamKeys.SourceParams.src).getInfo().getChoices();
			Set<Integer> values = new HashSet<>();
			for (TextChoice c : choices) values.add(c.index);
			assertEquals(choices.length, values.size());
		}
	}
}
