/*
 * Holds a small ordered list of decoded values (Long, Float, Boolean, String, JsonObject, nested
 * arrays or null) together with flags that decide how the list is written out. Integral pushes are
 * widened to Long, and the typed getters convert stored values on read through Reflect.coerce,
 * falling back to a caller default. A single element counts as a bare value unless the array is
 * forced into array form, and a cleared array can be marked as JSON null; any add resets both
 * marks.
 */
package blob.devson;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DevsonArray {
  /**
   * Public and read directly by DevsonCodec; a slice's list is a view onto its parent's list, so
   * changes made through one show in the other.
   */
  public final List<Object> values;
  /**
   * Holds 0, FLAG_NULL alone or FLAG_ARRAY; isNull requires exactly FLAG_NULL.
   */
  private int flags = 0;

  public DevsonArray() {
    this(new ArrayList<>(1));
  }

  private DevsonArray(List<Object> values) {
    this.values = values;
  }
  
  private static final int FLAG_NULL   = 1 << 0;
  private static final int FLAG_ARRAY  = 1 << 1;

  // Setters
  // --------------------------------------------------------------------------------

  public final DevsonArray pushLong(long value) {
    add(value);
    return this;
  }

  public final DevsonArray pushFloat(float value) {
    add(value);
    return this;
  }

  public final DevsonArray pushInt(int value) {
    // Widened so ints are stored as Long; reading one back with Integer.class goes through
    // Reflect.coerce.
    add((long) value);
    return this;
  }

  public final DevsonArray pushByte(byte value) {
    add((long) value);
    return this;
  }

  public final DevsonArray pushBoolean(boolean value) {
    add(value);
    return this;
  }

  // Getters
  // --------------------------------------------------------------------------------

  public final float getFloat(int index, float def) {
    // A Boolean or String element makes coerce throw ClassCastException, so get returns def
    // instead.
    Float aFloat = get(index, def, Float.class);

    return aFloat;
  }

  public final long getLong() {
    // Reads only index 0, for arrays that hold one bare value; an empty array gives 0L.
    return get(0, 0L, Long.class);
  }

  public final int getInt(int def) {
    return get(0, def, Integer.class);
  }

  public final boolean getBoolean() {
    return get(0, false, Boolean.class);
  }

  public final String getString(int index, String def) {
    return get(index, def, String.class);
  }

  public final DevsonArray getArray(int index) {
    return get(index, null, DevsonArray.class);
  }

  public final JsonObject getObject(int index) {
    return get(index, null, JsonObject.class);
  }

  // Getter  Implementation
  // --------------------------------------------------------------------------------

  protected final <T> T get(int index, T def, Class<T> type) {
    // An index past the end yields def; a negative index is not checked here, and list.get throws
    // IndexOutOfBoundsException.
    if (index >= values.size()) {
      return def;
    }

    Object o = null;

    try {
      if ((o = values.get(index)) == null) {
        return def;
      }

      // coerce narrows numbers, e.g. Long 7 read as Integer gives 7 and Float 2.9 read as Integer
      // gives 2; mismatched types end in ClassCastException.
      return (T) Reflect.coerce(o, type);
    } catch (ClassCastException e) {
      return def;
    }
  }

  // Array As Object
  // --------------------------------------------------------------------------------

  public final String[] toStringArray() {
    int size = size();
    String[] value = new String[size];
    for (int i = 0; i < size; i++) {
      value[i] = getString(i, null);
    }
    return value;
  }
    
  public final int[] toIntArray() {
    int size = size();
    int[] value = new int[size];
    for (int i = 0; i < size; i++) {
      value[i] = get(i, 0, Integer.class);
    }
    return value;
  }
  
  public final JsonObject[] toObjectArray() {
    int size = size();
    JsonObject[] value = new JsonObject[size];

    for (int i = 0; i < size; i++) {
      value[i] = getObject(i);
    }

    return value;
  }
  
  //--------------------------------------------------------------------------
  
  public final boolean isArray() {
    // Example: one element with no flag is a bare value, while two elements, or a forced empty
    // array, count as an array.
    return values.size() > 1 || (flags & FLAG_ARRAY) != 0;
  }

  public final DevsonArray forceArray() {
    flags |= FLAG_ARRAY;
    return this;
  }
  
  //--------------------------------------------------------------------------

  public final DevsonArray setNull() {
    values.clear();
    // Replaces any FLAG_ARRAY, so a null array never also counts as forced.
    flags = FLAG_NULL;

    return this;
  }

  public final boolean isNull() {
    return flags == FLAG_NULL;
  }

  //--------------------------------------------------------------------------

  public final int size() {
    return values.size();
  }

  public final DevsonArray slice(int beginning, int ending) {
    // subList is backed by this list, so the slice shares storage; the indices follow List.subList
    // bounds rules.
    List<Object> list = values.subList(beginning, ending);
    DevsonArray arr2 = new DevsonArray(list);
    arr2.flags = flags;
    return arr2;
  }

  public final void clear() {
    values.clear();
    flags = 0;
  }
  
//--------------------------------------------------------------------------

  public final void add(Object value) {
    values.add(value);
    // Adding any value drops both the null mark and a forced-array mark, so forceArray must come
    // after the last add.
    flags = 0;
  }

  //--------------------------------------------------------------------------

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof DevsonArray)) return false;
    DevsonArray arr2 = (DevsonArray) o;
    List<Object> values2 = arr2.values;
    if (values.size() != values2.size()) return false;
    // Flags take part in equality, so a forced [5] and a bare 5 differ even though they hold the
    // same element.
    if (arr2.flags != flags) return false;
    for (int i = 0; i < values.size(); i++) {
      if (!Objects.equals(values.get(i), values2.get(i))) return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Stays consistent with equals, since List.hashCode combines the elements in order.
    return Objects.hash(flags, values);
  }
}
