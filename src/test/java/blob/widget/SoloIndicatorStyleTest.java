package blob.widget;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.dnscache.RecordCache;
import blob.dnscache.StyleParser;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

/**
 * The Meters page's solo indicator (analytics/MetersPage: an Indicator styled "yellow b-rad0") lit
 * in the bundled theme takes the meters' yellow, as the mute indicator ("red b-rad0") takes their red.
 */
class SoloIndicatorStyleTest {

	@Test
	void aLitSoloIndicatorIsYellow() throws Exception {
		String css;
		try (InputStream in = SoloIndicatorStyleTest.class.getResourceAsStream("/themes/default.css")) {
			css = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		RecordCache sheet = new StyleParser().parse(css);
		RecordCache.Values meter = sheet.lookup("meter").values;
		// the records Indicator.onText looks up for its style name
		assertEquals(meter.getFirstItem("red-on-color") + " " + meter.getFirstItem("yellow-on-color"),
				sheet.lookup("indicator enabled red b-rad0").values.getFirstItem("color") + " "
						+ sheet.lookup("indicator enabled yellow b-rad0").values.getFirstItem("color"));
	}
}
