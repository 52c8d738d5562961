/*
 * Contract for style values: parse text, resolve var references against a RecordCache, expose
 * editable components, and serialize via writeTo or toCss.
 */
package blob.style;

import blob.devson.DevsonException;
import blob.dnscache.RecordCache;
import blob.common.Pair;

import java.io.IOException;
import java.io.Writer;

public interface Value {
	Object getValue();

	void setComponent(int i, Value v);

	Pair<String, Value>[] getComponents();

	void resolve(RecordCache c) throws DevsonException;

	Value parse(String name, String value) throws DevsonException;

	String toCss();

	void writeTo(Writer w) throws IOException;

	Value copy();
}
