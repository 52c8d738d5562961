/*
 * Writes a RecordCache as text that StyleParser reads back. For each record in order, it writes an
 * optional domain as a slash-star comment, then one block for the main values and one for each
 * child Values, with declarations sorted by name ignoring case. writeFile overwrites the file in
 * UTF-8, and @SneakyThrows lets an IOException out without a throws clause.
 */
package blob.dnscache;

import blob.dnscache.RecordCache.Record;
import blob.dnscache.RecordCache.Values;
import blob.style.Value;

import lombok.SneakyThrows;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

public final class StyleWriter {

	@SneakyThrows
	public final void writeFile(RecordCache values, File file) {
		try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, false), StandardCharsets.UTF_8))) {
			writeTo(values, writer);
		}
	}

	public final void writeTo(RecordCache values, Writer writer) throws IOException {
		for (final Iterator<Record> it = values.records.iterator(); it.hasNext(); ) {
			writeRule(it.next(), writer);
		}
	}

	private static void writeRule(Record r, Writer writer) throws IOException {
		// The parser reads this comment back into a record only when it runs in strict mode.
		if (r.domain != null) {
			writer.write("/*\n");
			writer.write(r.domain);
			writer.write("\n*/\n");
		}

		writeSelector(r, r.values, writer);

		if (r.children != null) for (final Iterator<Values> it1 = r.children.iterator(); it1.hasNext(); )
			writeSelector(r, it1.next(), writer);
	}

	/**
	 * Labels are joined with dots and the Values name is appended as is: labels a and b with name
	 * ":hover" give ".a.b:hover {", and a null name gives ".a.b {".
	 */
	private static void writeSelector(Record r, Values v, Writer writer) throws IOException {
		String suffix = "";
		if (v.name != null) suffix = v.name;

		for (final String l : r.labels) {
			writer.write('.' + l);
		}

		writer.write(suffix);
		writer.write(" {\n");
		writeDeclarations(v, writer);
		writer.write("}\n\n");
	}

	/**
	 * Sorts a separate list, so the Values map is left as it was; "Color" and "alpha" come out
	 * with alpha first.
	 */
	private static void writeDeclarations(Values v, Writer writer) throws IOException {
		List<Entry<String, Value>> vals;
		Collections.sort(vals = new ArrayList<>(v.entries.entrySet()), (a, b) -> a.getKey().compareToIgnoreCase(b.getKey()));

		for (final Iterator<Entry<String, Value>> it0 = vals.iterator(); it0.hasNext(); ) {
			final Entry<String, Value> tmp = it0.next();
			writer.write("\t");
			writer.write(tmp.getKey());
			writer.write(": ");
			tmp.getValue().writeTo(writer);
			writer.write(";\n");
		}
	}
}
