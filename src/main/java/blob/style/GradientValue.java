/*
 * Derives a four-stop gradient from a color and an intensity, each possibly a var reference,
 * written as gradient(color, intensity). resolve fills the inherited color payload. writeTo, toCss
 * and equals work from the two components.
 */
package blob.style;

import blob.color.Color2;
import blob.color.Colors;
import blob.color.HslColor;
import blob.devson.DevsonException;
import blob.dnscache.RecordCache;
import blob.common.Pair;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

public final class GradientValue extends ColorValue {
	public Value intensity;
	public Value color;

	public GradientValue(Value color, Value intensity) {
		// The payload stays null until resolve computes it.
		super((Color2[])null);
		this.color = color;
		this.intensity = intensity;
	}

	@Override
	public final void setComponent(int i, Value v) {
		// Index 0 replaces the color; any other index replaces the intensity.
		if (i == 0) this.color = v;
		else this.intensity = v;
	}

	@Override
	public final Pair<String, Value>[] getComponents() {
		return new Pair[] {new Pair<String, Value>("Color", color), new Pair<String, Value>("Gradient Intensity", intensity)}; 
	}

	@Override
	public final Value parse(String name, String value) throws DevsonException {
		if (value.startsWith("gradient(")) {
			List<String> c;
			if ((c = AbstractValue.splitArguments(value)).size() != 2) throw new DevsonException("Requires 2 arguments: color and intensity");
			String v0 = c.get(0);
			String v1 = c.get(1);
			Value color = parseColorOrVar(v0);
			Value floats = parseNumericOrVar(v1);
			return new GradientValue(color, floats);
		} else return null;
	}

	@Override
	public final void resolve(RecordCache c) throws DevsonException {
		this.color.resolve(c);
		this.intensity.resolve(c);
		Object v;
		if ((v = color.getValue()) == null) {return;}
		else if (v instanceof Color2[]) {}
		else throw new DevsonException("Value must be of type color " + v);
		
		Object rf;
		if (!((rf = intensity.getValue()) instanceof float[])) throw new DevsonException("Value must be numeric ");
		float r = ((float[])rf)[0];
		
		Color2[] ccs = (Color2[]) v;
		// With no colors or zero intensity the resolved colors are used as they are, sharing the
		// array.
		if (ccs.length == 0 || r == 0) {
			this.value = ccs;
		} else {
			// two stops of the base color followed by two stops of a darkened variant
			Color2 c0 = ccs[0];
			Color2[] colors = new Color2[4];
			colors[0] = c0;
			colors[1] = c0;
			HslColor cc = HslColor.fromColor(c0);
			// Scales the HSL value by 1 - r, e.g. intensity 0.2 keeps 80% of the brightness.
			cc.value *= 1 - r;
			// The darkened stop keeps the base color's alpha byte.
			Color2 d = cc.toColor().withAlpha(c0.packed >>> 24);
			colors[2] = d;
			colors[3] = d;
			this.value = colors;
		}
	}

	@Override
	public final String toCss() {
		// Describes the inputs, not the resolved stops.
		return "Auto Gradient\n" + color.toCss() + " " + intensity.toCss();
	}

	@Override
	public final void writeTo(Writer w) throws IOException {
		w.write("gradient(");
		color.writeTo(w);
		w.write(", ");
		intensity.writeTo(w);
		w.write(")");
	}
	
	@Override
	public final Value copy() {
		// Keeps the color and intensity parts, so the copy is still a gradient.
		GradientValue g = new GradientValue(color.copy(), intensity.copy());
		// Resolved stops are duplicated, with null staying null.
		g.value = value == null ? null : Colors.copyAll(value);
		return g;
	}

	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof GradientValue)) return false;
		GradientValue gv = (GradientValue) o;
		// Equality looks only at the components, not the resolved stops.
		if (!(color.equals(gv.color)) || !(intensity.equals(gv.intensity))) return false;
		return true;
	}
}
