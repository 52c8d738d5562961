package blob.style;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.color.Color2;
import blob.dnscache.RecordCache;
import blob.dnscache.StyleParser;
import blob.dnscache.StyleWriter;
import java.io.StringWriter;
import org.junit.jupiter.api.Test;

/** Theme variables and setAlpha: a var() reads the root rule, setAlpha gives its colour a new alpha, an edited variable reaches every user, and the theme editor folds a setAlpha of fixed parts into a plain colour. */
class VarAlphaTest {

	@Test
	void variablesResolveFromTheRootAndSetAlphaTintsTheirColour() throws Exception {
		RecordCache sheet = new StyleParser().parse(".root { accent-color: rgb(200, 100, 40); }\n"
				+ ".popup { background-color: setAlpha(var(accent-color), 0.5); border-color: var(accent-color); }\n");
		RecordCache.Values popup = sheet.findFirst("popup").values;
		Value background = popup.getEntry("background-color");
		assertEquals("200 100 40 128", describe(background.getValue()));
		assertEquals("200 100 40 255", describe(popup.getEntry("border-color").getValue()));

		StringWriter written = new StringWriter();
		new StyleWriter().writeTo(sheet, written);
		assertTrue(written.toString().contains("background-color: setAlpha(var(accent-color), 0.50);"), written.toString());
		assertTrue(written.toString().contains("border-color: var(accent-color);"), written.toString());

		// coloredit.ParameterPanel: editing the shared variable, then the alpha's colour inline
		((VarValue) popup.getEntry("border-color")).assign(sheet, new ColorValue(Color2.ofInt(0xFFFF0000)));
		sheet.resolveAll();
		assertEquals("0 0 255 128", describe(background.getValue()));
		AlphaValue alpha = (AlphaValue) background;
		assertEquals(false, alpha.isConstant());
		alpha.setComponent(0, new ColorValue(Color2.ofInt(0xFF00FF00)));
		assertEquals(true, alpha.isConstant());
		sheet.resolveAll();
		assertEquals("0 255 0 128", describe(alpha.toColorValue().getValue()));
	}

	private static String describe(Object colors) {
		StringBuilder out = new StringBuilder();
		for (Color2 c : (Color2[]) colors) {
			out.append(out.length() > 0 ? " | " : "").append(c.red() + " " + c.green() + " " + c.blue() + " " + (c.packed >>> 24));
		}
		return out.toString();
	}
}
