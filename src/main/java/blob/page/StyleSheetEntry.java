/*
 * Holds one named style sheet entry: annotated type, name and selector fields, plus a list of
 * style rule records. load binds the fields and parses the "css" string into rules. save reverses
 * this by serializing the rules back into "css". addRule stores a deep copy of a rule, with this
 * entry's selector appended.
 */
package blob.page;

import blob.devson.Binder;
import blob.devson.DevsonException;
import blob.devson.DevsonMapper;
import blob.devson.JsonObject;
import blob.devson.annotation.FieldInfo;
import blob.dnscache.RecordCache;
import blob.dnscache.StyleParser;
import blob.dnscache.StyleWriter;
import blob.util.ArrayUtils;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class StyleSheetEntry {
  @FieldInfo(label = "thType") public String type;
  @FieldInfo(label = "name") public String name;
  @FieldInfo(label = "cssSel") public String cssSelector;
  public final List<RecordCache.Record> rules = new ArrayList<>();

  public StyleSheetEntry() {
  }

  public StyleSheetEntry(String name, String selector) {
    this.name = name;
    this.cssSelector = selector;
  }

  /**
   * Loads data from a JSON object
   *
   * @param root The root node
   */
  public final void load(JsonObject root) throws DevsonException, IOException {
    // Binds the annotated fields. The css text is read separately.
    Binder.bind(this, root, false);

    // Add rules
    final String css = root.getString("css", "");
    final RecordCache cache = new StyleParser().parse(css);
    // Appends the parsed rules without clearing the list, so loading twice keeps both sets.
    this.rules.addAll(cache.records);
  }

  /**
   * Saves data to a JSON object
   */
  public final JsonObject save() throws IOException {
    // Save annotated fields
    final JsonObject root = DevsonMapper.toDevsonObject(this, false);

    // Save styles
    final StyleWriter styleWriter3 = new StyleWriter();
    // Wraps the rules in a fresh cache for the writer. The records themselves are shared with this
    // entry's list.
    final RecordCache cache;
    (cache = new RecordCache()).records.addAll(rules);
    try ( final StringWriter stringWriter = new StringWriter() ) {
      styleWriter3.writeTo(cache, stringWriter);
      root.putString("css", stringWriter.toString());
    }

    return root;
  }

  public final void addRule(final RecordCache.Record rule, String... selectors) {
    // This entry's own selector is placed last, after the given selectors.
    final String[] selectors1 = ArrayUtils.concat(selectors, new String[]{cssSelector});
    final RecordCache.Record copy;
    (copy = new RecordCache.Record(selectors1)).values.putAll(rule.values.copy());
    copy.values.unwrapAliases();
    if ( rule.children != null ) {
      copy.children = new ArrayList<>();
      for ( Iterator<RecordCache.Values> it = rule.children.iterator(); it.hasNext(); ) {
        RecordCache.Values m = it.next();
        RecordCache.Values copy1 = m.copy();
        copy.children.add(copy1);
        copy1.unwrapAliases();
      }
    }
    rules.add(copy);
  }
}
