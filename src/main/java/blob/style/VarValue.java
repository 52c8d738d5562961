/*
 * Refers to a named variable kept in the "root" record of a RecordCache. resolve looks the name
 * up, and getValue then delegates to the found value, returning null before resolution.
 */
package blob.style;

import blob.devson.DevsonException;
import blob.dnscache.RecordCache;
import blob.common.Pair;

import java.io.IOException;
import java.io.Writer;

public final class VarValue implements Value {
	public final String name;
	public Value value;

	public VarValue(String name) {
		this.name = name;
	}

	@Override
	public final Value parse(String name, String v) throws DevsonException {
		if (!v.startsWith("var(")) return null;
		int i0 = v.indexOf(')');
		int i1 = v.indexOf('(');
		if (i0 == -1 || i1 == -1) throw new DevsonException("Could not parse method");
		// The name is the text between the first ( and the first ), e.g. "var(main-color)" gives
		// main-color.
		String vv = v.substring(i1 + 1, i0);
		Value value = new VarValue(vv);
		return value;
	}

	@Override
	public final String toCss() {
		return name;
	}

	@Override
	public final void writeTo(Writer w) throws IOException {   
		w.write("var(");
		w.write(name);
		w.write(")");
	}

	@Override
	public final Value copy() {
		VarValue v = new VarValue(name);
		// The copy shares the referenced value.
		v.value = value;
		return v;
	}
	
	@Override
	public final Object getValue() {
		if (value == null) return null;
		return value.getValue();
	}

	@Override
	public final void setComponent(int i, Value v) {
		
	}

	@Override
	public final Pair<String, Value>[] getComponents() {
		return new Pair[0];
	}

	@Override
	public final void resolve(RecordCache c) {
		RecordCache.Record r;
		// Without a root record the previous value is kept.
		if ((r = c.findFirst("root")) == null) return;
		this.value = r.values.getEntry(name);
	}
	
	/**
	 * Sets the local value and, if a root record exists, stores it there under this name for other
	 * references to resolve.
	 */
	public final void assign(RecordCache c, Value value) {
		this.value = value;
		RecordCache.Record r;
		if ((r = c.findFirst("root")) == null) return;
		r.values.put(name, value);
	}
	
	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof VarValue)) return false;
		VarValue vv = (VarValue) o;
		return vv.name.equals(this.name);
	}
}
