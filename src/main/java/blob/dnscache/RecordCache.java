/*
 * Holds records of keyed Values (colours, float lists and similar entries) and answers queries by
 * combining every record whose labels all appear in the query. Each Record keeps top-level Values
 * plus optional named child Values whose parent points at the top level, so the typed getters fall
 * back from a child to its record. lookup absorbs matching records from records and then
 * extraRecords, with later ones overwriting earlier keys, and memoizes the result by query string
 * until reset. Record.merge and merge produce only what differs from this cache.
 */
package blob.dnscache;

import blob.common.LruMap;
import blob.style.VarValue;
import blob.style.Value;
import blob.graphics.Color2;
import blob.devson.DevsonException;
import blob.util.ArrayUtils;
import blob.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class RecordCache {

  public static final class Record {

    public final String[] labels;

    public final Values values = new Values();
    /**
     * Named subsets of values; a child created by put or absorb gets this record's values as its
     * parent.
     */
    public List<Values> children;
    public String domain;

    public Record(String... labels) {
      this.labels = labels;
    }

    public final String joinLabels() {
      return StringUtils.join(" ", Arrays.asList(labels));
    }

    /**
     * Returns a record holding only what record2 adds or changes relative to this one, or null if
     * nothing does: values {a=1,b=2} against {a=1,b=3,c=4} give {b=3,c=4}. Children are matched by
     * name; a matched child contributes its difference, and an unmatched child is taken whole.
     */
    public final Record merge(Record record2) {
      Record result = new Record(labels);

      boolean modified = false;
      Values d = values.difference(record2.values);
      if (d != null) {
        result.values.entries.putAll(d.entries);
        result.values.name = d.name;
        result.values.parent = d.parent;
        modified = true;
      }

      // When both sides have children they are compared child by child; when only record2 has
      // them, the result refers to record2's own list.
      if (children != null && record2.children != null) {
        result.children = new ArrayList<>();

        for (Values v : record2.children) {
          boolean combined = false;

          for (Values v1 : children) {
            if (v1.name.equals(v.name)) {
              combined = true;

              Values d1 = v1.difference(v);
              if (d1 != null) {
                result.children.add(d1);
                modified = true;
              }
              break;
            }
          }
          if (!combined) {
            result.children.add(v);
            modified = true;
          }
        }

      } else if (record2.children != null) {
        result.children = record2.children;
        modified = true;
      }

      return modified ? result : null;
    }

    /**
     * Copies record2's top-level entries over this record's, then merges record2's children into
     * same-named children, creating any missing ones linked to this record's values.
     */
    public final void absorb(Record record2) {
      values.putAll(record2.values);

      if (record2.children == null) {
        return;
      }

      // keys taken over at the top level replace the same keys in the existing children
      if (children != null) {
        for (Values v : children) {
          for (String k : record2.values.entries.keySet()) {
            v.entries.remove(k);
          }
        }
      }

      for (Values c : record2.children) {
        Values v1 = findChildValues(c.name);
        if (v1 == null) {
          v1 = new Values();
          v1.parent = values;
          v1.name = c.name;
          v1.putAll(c);
          if (children == null) {
            children = new ArrayList<>();
          }
          children.add(v1);
        } else {
          v1.putAll(c);
        }
      }
    }

    /**
     * A null name writes to the top level; otherwise the named child is found or created, so
     * repeated puts with the same name share one child.
     */
    public final void put(String key, String name, Value value) {
      if (name == null) {
        values.entries.put(key, value);

      } else {
        Values v = findChildValues(name);
        if (v == null) {
          v = new Values();
          v.parent = values;
          v.name = name;
          if (children == null) {
            children = new ArrayList<>();
          }
          children.add(v);
        }
        v.entries.put(key, value);
      }
    }

    /** The first colour of key in this record's values (or their parents), null if none. */
    public final Color2 getFirstItem(String key) {
      return values.getFirstItem(key);
    }

    /** The packed icon colour of this record: its "color" value, as the icons of a styled item draw. */
    public final float getIconColor() {
      return blob.color.Colors.pack(values.getFirstItem("color"));
    }

    /** Drops the border of this record: its border colour and border width entries. */
    public final void clearBorder() {
      values.entries.remove("border-color");
      values.entries.remove("border-width");
    }

    /**
     * Falls back to the top-level values when no child has that name.
     */
    public final Values valuesFor(String childName) {
      Values c = findChildValues(childName);
      if (c == null) {
        return values;
      } else {
        return c;
      }
    }

    /**
     * Requires the same number of labels and every label of this record to be in labelsToFind;
     * order is ignored, so {"a","b"} matches "b a".
     */
    public final boolean matchesExactly(String[] labelsToFind) {
      if (labelsToFind.length != labels.length) {
        return false;
      }

      return containsLabels(labelsToFind);
    }

    public final boolean hasLabel(String label) {
      for (String s : labels) {
        if (s.equals(label)) {
          return true;
        }
      }
      return false;
    }

    /**
     * True when each of this record's labels appears in labelsToFind, in any order. Record
     * {"button"} is contained in {"button","hover"}, but {"button","hover"} is not contained in
     * {"button"}, which the length check rejects at once.
     */
    public final boolean containsLabels(String[] labelsToFind) {
      if (labelsToFind.length < labels.length) {
        return false;
      }

      for (String l : labels) {
        boolean match = false;
        for (String l1 : labelsToFind) {
          if (l.equals(l1)) {
            match = true;
            break;
          }
        }
        if (!match) {
          return false;
        }
      }

      return true;
    }

    final void resolve(RecordCache cache) throws DevsonException {
      values.resolve(cache);
      if (children == null) {
        return;
      }
      for (Values c : children) {
        c.resolve(cache);
      }
    }

    private Values findChildValues(String childName) {
      if (children == null) {
        return null;
      }
      for (Values v : children) {
        if (v.name.equals(childName)) {
          return v;
        }
      }
      return null;
    }

  }

  public static final class Values {

    public final Map<String, Value> entries = new HashMap<>();
    public String name;

    Values parent;

    /**
     * Collects the keys of v2 that are missing here or hold an unequal value; keys found only here
     * are not reported. The result keeps this object's name and parent, and is null when nothing
     * differs.
     */
    public final Values difference(Values v2) {
      Values d = new Values();
      d.name = name;
      d.parent = parent;

      for (Map.Entry<String, Value> e : v2.entries.entrySet()) {
        Value v1 = entries.get(e.getKey());
        if (v1 == null) {
          d.entries.put(e.getKey(), e.getValue());
        } else if (!e.getValue().equals(v1)) {
          d.entries.put(e.getKey(), e.getValue());
        }
      }

      return d.entries.isEmpty() ? null : d;
    }

    /**
     * Requires equal parents and, for each entry here, an equal entry under the same key in v2.
     */
    @Override
    public final boolean equals(Object object) {
      if (!(object instanceof Values)) {
        return false;
      }
      Values v2 = (Values) object;

      if (!Objects.equals(parent, v2.parent)) {
        return false;
      }

      for (Map.Entry<String, Value> e : entries.entrySet()) {
        Value v1 = v2.entries.get(e.getKey());
        if (v1 == null) {
          return false;
        }
        if (!e.getValue().equals(v1)) {
          return false;
        }
      }

      return true;
    }

    public final Value getEntry(String key) {
      return entries.get(key);
    }

    /**
     * Reads this level only; the typed getters walk the parents themselves.
     */
    private Object rawValue(String key) {
      Value v = entries.get(key);
      if (v == null) {
        return null;
      }
      Object value = v.getValue();
      // Colours are parsed packed; the readers take them as float colours.
      if (value instanceof blob.color.Color2[]) {
        blob.color.Color2[] packed = (blob.color.Color2[]) value;
        Color2[] colors = new Color2[packed.length];
        for (int i = 0; i < packed.length; i++) {
          colors[i] = new Color2(packed[i].redFraction(), packed[i].greenFraction(), packed[i].blueFraction(), packed[i].alphaFraction());
        }
        return colors;
      }
      return value;
    }

    public final void put(String key, Value value) {
      if (value == null) {
        return;
      }

      entries.put(key, value);
    }

    public final void putAll(Values v2) {
      entries.putAll(v2.entries);
    }

    public final void copyKeys(Values source, String[] keys) {
      for (String key : keys) {
        Value v2 = source.getEntry(key);
        if (v2 != null) {
          entries.put(key, v2);
        }
      }
    }

    /**
     * Walks from this Values up the parent chain until a level holds a float[] for key, passing
     * over a value of any other type. It returns an empty array when no level has one.
     */
    public final float[] getFloats(String key) {
      Values parentVal = this;
      Object value;
      while (true) {
        value = parentVal.rawValue(key);
        if (value instanceof float[]) {
          break;
        }
        if (parentVal.parent == null) {
          return new float[0];
        }
        parentVal = parentVal.parent;
      }
      return (float[]) value;
    }

    /**
     * Same walk as getFloats, returning the first element, or 0 when no level holds a float[].
     */
    public final float getFloat(String key) {
      Values parentVal = this;
      Object value;
      while (true) {
        value = parentVal.rawValue(key);
        if (value instanceof float[]) {
          break;
        }
        if (parentVal.parent == null) {
          return 0;
        }
        parentVal = parentVal.parent;
      }
      return ((float[]) value)[0];
    }

    /**
     * Same parent walk for colour arrays, returning an empty array when none is found.
     */
    public final Color2[] getItems(String key) {
      Values parentVal = this;
      Object value;
      while (true) {
        value = parentVal.rawValue(key);
        if (value instanceof Color2[]) {
          break;
        }
        if (parentVal.parent == null) {
          return new Color2[0];
        }
        parentVal = parentVal.parent;
      }
      return (Color2[]) value;
    }

    /**
     * Same walk, returning the first colour, or null when no level holds a colour array.
     */
    public final Color2 getFirstItem(String key) {
      Values parentVal = this;
      Object value;
      while (true) {
        value = parentVal.rawValue(key);
        if (value instanceof Color2[]) {
          break;
        }
        if (parentVal.parent == null) {
          return null;
        }
        parentVal = parentVal.parent;
      }
      return ((Color2[]) value)[0];
    }

    /** The colour as a packed ABGR colour (blob.color), or null when the style has none. */
    public final blob.color.Color2 color(String key) {
      // Converts between the two colour types by round-tripping through the colour's int bits.
      final Color2 c = getFirstItem(key);
      return c == null ? null : blob.color.Color2.ofInt(c.toIntBits());
    }

    /**
     * Each Value is copied with its own copy(), while name and the parent reference are kept, so
     * the copy still falls back to the same parent.
     */
    public final Values copy() {
      Values result = new Values();
      result.name = name;
      result.parent = parent;

      for (Map.Entry<String, Value> e : entries.entrySet()) {
        result.entries.put(e.getKey(), e.getValue().copy());
      }

      return result;
    }

    final void resolve(RecordCache cache) throws DevsonException {
      for (Value v : entries.values()) {
        v.resolve(cache);
      }
    }

    /**
     * Replaces each VarValue with a copy of the value it finally wraps, following chains of
     * VarValues; an entry whose chain ends in null is left as it was. Writing to existing keys
     * during iteration does not change the map's structure.
     */
    public final void unwrapAliases() {
      Iterator<Map.Entry<String, Value>> it = entries.entrySet().iterator();
      while (it.hasNext()) {
        Map.Entry<String, Value> e = it.next();
        Value val = e.getValue();
        while (val instanceof VarValue) {
          val = ((VarValue) val).value;
        }
        if (val != null) {
          entries.put(e.getKey(), val.copy());
        }
      }
    }

  }

  /**
   * records is searched or extended by getOrAdd, resolveAll and merge, while extraRecords only
   * takes part in lookup and findFirst, after records.
   */
  public final List<Record> records = new ArrayList<>();
  public final List<Record> extraRecords = new ArrayList<>();

  /**
   * Memoized lookup results, keyed by the exact query string.
   */
  private LruMap<String, Record> cache;

  public RecordCache() {
    reset();
  }

  /**
   * Drops all memoized lookups; results built before the records changed stay cached until this is
   * called.
   */
  public final void reset() {
    cache = new LruMap<>();
  }

  /**
   * Query labels are separated by spaces. Every record whose labels are a subset of them is
   * absorbed into a fresh Record, so with records {a} holding x=1 and {a b} holding x=2, lookup("a
   * b") gives x=2 from the later absorption. The cached instance is returned, and it is shared by
   * later calls with the same string.
   */
  public final Record lookup(String labelsString) {
    Record x = cache.get(labelsString);
    if (x != null) {
      return x;
    }

    String[] labelsToFind = labelsString.split(" ");

    // The result's label array holds a single empty string, and the result is never added to
    // records.
    Record result = new Record("");

    for (Record r : records) {
      if (r.containsLabels(labelsToFind)) {
        result.absorb(r);
      }
    }
    for (Record r : extraRecords) {
      if (r.containsLabels(labelsToFind)) {
        result.absorb(r);
      }
    }

    cache.put(labelsString, result);

    return result;
  }

  /**
   * Unlike lookup, returns the first single record whose labels match the query exactly, checking
   * records before extraRecords, and nothing is cached.
   */
  public final Record findFirst(String labelsString) {
    String[] labelsToFind = labelsString.split(" ");

    for (Record r : records) {
      if (r.matchesExactly(labelsToFind)) {
        return r;
      }
    }
    for (Record r : extraRecords) {
      if (r.matchesExactly(labelsToFind)) {
        return r;
      }
    }

    return null;
  }

  public final Values getValues(String labelsString) {
    Record record = lookup(labelsString);
    return record.values;
  }

  /**
   * Searches only records; a new record is appended there when none matches.
   */
  final Record getOrAdd(String[] labels) {
    for (Record s : records) {
      if (s.matchesExactly(labels)) {
        return s;
      }
    }

    Record result = new Record(labels);
    records.add(result);
    return result;
  }

  public final void resolveAll() throws DevsonException {
    for (Record r : records) {
      r.resolve(this);
    }
  }

  /**
   * Builds a new cache holding what cache2 changes. For each record of cache2 it adds either the
   * difference against this cache's record with equal labels (skipped when nothing differs) or the
   * whole record when no such record exists. Records found only in this cache are left out, and
   * neither side's extraRecords is consulted.
   */
  public final RecordCache merge(RecordCache cache2) {
    RecordCache result = new RecordCache();

    for (Record record2 : cache2.records) {
      String[] labels = record2.labels;

      boolean found = false;
      for (Record s : records) {
        if (!ArrayUtils.equalsStrings(s.labels, labels)) {
          continue;
        }
        found = true;

        Record s1 = s.merge(record2);
        if (s1 != null) {
          result.records.add(s1);
        }
        break;
      }

      if (!found) {
        result.records.add(record2);
      }
    }

    return result;
  }

}
