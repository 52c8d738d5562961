package blob.aec;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.dnscache.RecordCache;
import blob.dnscache.StyleParser;
import blob.graphics.Color2;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A knob's colours from its theme rule (as BaseKnob.setStyle looks up "knob ..."): one knob colour serves both arcs, a rule without one keeps the knob's colours. */
class KnobColorsTest {

	@Test
	void knobRuleGivesSlotFillBorderAndArcColours() throws Exception {
		RecordCache sheet = new StyleParser().parse(".knob { slot-color: #ff0000ff; color: #00ff00ff; border-color: #0000ffff; knob-color: #ff0000ff; }\n"
				+ ".knob.gain { knob-color: #00ff00ff #0000ffff; }\n.fader { color: #00ff00ff; }");
		float red = Color2.RED.toFloatBits(), green = Color2.GREEN.toFloatBits(), blue = Color2.BLUE.toFloatBits();
		KnobColors colors = new KnobColors();
		colors.loadFromStyle(sheet.lookup("knob").values);
		assertEquals(List.of(red, green, blue, red, red), List.of(colors.slotColor, colors.fillColor, colors.borderColor, colors.primaryColor, colors.secondaryColor));

		colors.loadFromStyle(sheet.lookup("knob gain").values);
		assertEquals(List.of(green, blue), List.of(colors.primaryColor, colors.secondaryColor));
		colors.loadFromStyle(sheet.lookup("fader").values);
		assertEquals(List.of(green, blue), List.of(colors.primaryColor, colors.secondaryColor));
	}
}
