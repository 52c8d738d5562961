package blob.dnscache;

import static org.junit.jupiter.api.Assertions.assertNotEquals;

import blob.color.Colors;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

/** A disabled toggle (the mixer view's Solo, fx3.SoloWidget) still shows whether it is on in the bundled theme. */
class DisabledToggleStyleTest {

	@Test
	void disabledToggleShowsItsState() throws Exception {
		String css;
		try (InputStream in = DisabledToggleStyleTest.class.getResourceAsStream("/themes/default.css")) {
			css = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		RecordCache sheet = new StyleParser().parse(css);
		// as MenuButton.setRecord takes a disabled button's look from its current record
		float off = Colors.pack(sheet.lookup("button solo").valuesFor(":disabled").getFirstItem("background-color"));
		float on = Colors.pack(sheet.lookup("button enabled solo").valuesFor(":disabled").getFirstItem("background-color"));
		assertNotEquals(off, on);
	}
}
