/*
 * Holds a list of colors parsed from space-separated tokens (hex, rgb()/rgba() or a decimal
 * integer) and writes them back in the same syntax. Subclasses reuse parseColorOrVar and
 * parseNumericOrVar for their arguments; both try a var() reference before a literal.
 */
package blob.style;

import blob.color.Color2;
import blob.color.Colors;
import blob.devson.DevsonException;
import blob.dnscache.RecordCache;
import blob.format.Formats;
import blob.util.StringUtils;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

public class ColorValue extends AbstractValue<Color2[]> {
	public ColorValue(Color2 c) {
		super(new Color2[] {c});
	}

	public ColorValue(Color2[] value) {
		super(value);
	}

	@Override
	public void resolve(RecordCache c) throws DevsonException {
	}

	@Override
	public Value parse(String name, String value) throws DevsonException {
		// Only keys named color or ending in -color are claimed; null tells the caller to try
		// another value type.
		if (name.endsWith("-color") || name.equals("color")) {
			Color2[] colors = parseColorList(value);
			return new ColorValue(colors);
		} else {
			return null;
		}
	}

	@Override
	public String toCss() {
		String out = "";
		// More than one color is marked as a gradient, but only the first color is rendered below.
		if (value.length > 1) {
			out += "Gradient\n";
		}
		Color2 c;
		// A top alpha byte of 255 means opaque and gives #rrggbb; otherwise rgb with alpha as a
		// fraction, e.g. 128 / 255 ≈ 0.50.
		if (((c = value[0]).packed >>> 24) == 255) {
			out += "#" + StringUtils.toHexDump(new byte[] {(byte)c.red(), (byte)c.green(), (byte)c.blue()}).replace(" ", "").toLowerCase();
		} else {
			String a = Formats.formatDecimal((c.packed >>> 24) / 255.f, 2, false);
			out += "rgb(" + c.red() + "," + c.green() + "," + c.blue() + "," + a + ")";
		}
		return out;
	}

	@Override
	public void writeTo(Writer w) throws IOException {
		// Colors are space-separated and rgb() arguments stay inside parentheses, so
		// parseColorList can split the output back into the same tokens.
		for (int i=0; i<value.length; i++) {
			Color2 c = value[i];
			if (i > 0) w.write(" ");
			
			if ((c.packed >>> 24) == 255) {
				w.write('#' + StringUtils.toHexDump(new byte[] {(byte)c.red(), (byte)c.green(), (byte)c.blue()}).replace(" ", "").toLowerCase());
			} else {
				String a = Formats.formatDecimal((c.packed >>> 24) / 255.f, 2, false);
				w.write("rgb(" + c.red() + ", " + c.green() + ", " + c.blue() + ", " + a + ")");
			}
		}
	}
	
	protected static Value parseColorOrVar(String value0) throws DevsonException {
		Value color;
		// A throwaway VarValue acts as parser, and the name "-color" passes the check in parse.
		if ((color = new VarValue(null).parse(null, value0)) == null) {
			color = new ColorValue((Color2[]) null).parse("-color", value0);
		}
		return color;
	}

	protected static Value parseNumericOrVar(String v) throws DevsonException {
		Value floats;
		if ((floats = new VarValue(null).parse(null, v)) == null) {
			try {
				floats = new FloatValue(Float.parseFloat(v));
			} catch (NumberFormatException e1) {
				throw new DevsonException(e1);
			}
		}
		return floats;
	}

	@Override
	public Value copy() {
		return new ColorValue(value == null ? null : Colors.copyAll(value));
	}
	
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ColorValue)) return false;
		ColorValue cv = (ColorValue) o;
		// Compares packed color ints entry by entry.
		if (value.length != cv.value.length) return false;
		for (int i=0; i<value.length; i++)
			if (value[i].packed != cv.value[i].packed) return false;
		return true;
	}

	private static Color2[] parseColorList(String args) throws DevsonException {
		List<String> tokens;
		
		Color2[] out = new Color2[(tokens = splitSpaces(args)).size()];
		for (int i=0; i<tokens.size(); i++) {
			out[i] = parseColorToken(tokens.get(i));
		}

		return out;
	}

	private static Color2 parseColorToken(String token) throws DevsonException {
		Color2 color;

		int c;
		float[] arr;
		try {
			if (token.startsWith("#")) {
				// Parsed as a long and narrowed to int, so eight hex digits with a high top bit
				// still fit; more than six digits selects swapBytes.
				c = (int) Long.parseLong(token.substring(1).trim(), 16);
				if (token.length() > 7) {
					color = Color2.swapBytes(c);
				} else {
					color = Color2.fromAbgrOpaque(c);
				}
			} else if (token.startsWith("rgb(") || token.startsWith("rgba(")) {
				arr = parseFloats(token);
				// Four numbers treat the fourth as a 0–1 alpha scaled to 0–255; channels are
				// truncated to int.
				if (arr.length == 4)
					color = Color2.ofArgb(Math.round(arr[3] * 255), (int) arr[0], (int) arr[1], (int) arr[2]);
				else if (arr.length == 3)
					color = Color2.ofRgb((int) arr[0], (int) arr[1], (int) arr[2]);
				else
					color = Color2.ofInt(Integer.parseInt(token));
			} else {
				c = Integer.parseInt(token);
				color = Color2.ofInt(c);
			}
		} catch (NumberFormatException e) {
			throw new DevsonException("Don't know how to parse color: " + token + " "+e.getMessage());
		}

		return color;
	}
}
