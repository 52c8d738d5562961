/*
 * Wraps a color and an alpha, each possibly a var reference, written as setAlpha(color, alpha).
 * parse builds the two parts, and resolve resolves them and stores copies of the colors with the
 * new alpha as this value's payload. writeTo emits the expression, not the result.
 */
package blob.style;

import blob.color.Color2;
import blob.devson.DevsonException;
import blob.dnscache.RecordCache;
import blob.common.Pair;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

public final class AlphaValue extends ColorValue {
	private Value color;
	private Value alpha;
	
	public AlphaValue(Value color, Value alpha) {
		// The payload stays null until resolve computes it.
		super((Color2[])null);
		this.color = color;
		this.alpha = alpha;
	}

	@Override
	public final Pair<String, Value>[] getComponents() {
		return new Pair[] {new Pair<String, Value>("Color", color), new Pair<String, Value>("Alpha", alpha)};
	}

	@Override
	public final void setComponent(int i, Value v) {
		// Index 0 replaces the color; any other index replaces the alpha.
		if (i == 0) color = v;
		else alpha = v;
	}

	@Override
	public final Value parse(String name, String value) throws DevsonException {
		if (value.startsWith("setAlpha(")) {
			List<String> c;
			if ((c = AbstractValue.splitArguments(value)).size() != 2) throw new DevsonException("Requires 2 arguments: color and new alpha");
			String v0 = c.get(0);
			String v1 = c.get(1);
			Value color = parseColorOrVar(v0);
			Value floats = parseNumericOrVar(v1);
			return new AlphaValue(color, floats);
		} else return null;
	}

	@Override
	public final void resolve(RecordCache c) throws DevsonException {
		this.color.resolve(c);
		this.alpha.resolve(c);
		Object v;
		// An unresolved color leaves the payload unchanged.
		if ((v = color.getValue()) == null)	return;
		
		Object a;
		if (!((a = alpha.getValue()) instanceof float[])) throw new DevsonException("Value must be numeric");
		// Only the first number is used, scaled from 0–1 to 0–255, e.g. 0.5 becomes
		// Math.round(127.5) = 128.
		float f = ((float[])a)[0];
		
		if (v instanceof Color2[]) {
			Color2[] cs = (Color2[]) v;
			Color2[] colors = new Color2[cs.length];
			for (int i=0; i<cs.length; i++) {
				Color2 cc = cs[i];
				// Copying first means withAlpha is not applied to the entries the color component
				// holds.
				cc = cc.copy();
				cc = cc.withAlpha(Math.round(f * 255));
				colors[i] = cc;
			}
			this.value = colors;
		} else {
			throw new DevsonException("Value must be of type color " + v);
		}
	}

	@Override
	public final void writeTo(Writer w) throws IOException {
		w.write("setAlpha(");
		color.writeTo(w);
		w.write(", ");
		alpha.writeTo(w);
		w.write(")");
	}

	public final ColorValue toColorValue() {
		return new ColorValue(this.value);
	}

	/**
	 * Checks only the direct components for var references.
	 */
	public final boolean isConstant() {
		return !(color instanceof VarValue) && !(alpha instanceof VarValue);
	}
	
	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof AlphaValue)) return false;
		AlphaValue gv = (AlphaValue) o;
		if (!(color.equals(gv.color)) || !(alpha.equals(gv.alpha))) return false;
		return true;
	}
}
