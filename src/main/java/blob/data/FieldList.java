package blob.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The {@code FieldList} is a modeling utility for reading a collection of different fields from a {@link ByteBuffer2}.
 * @param <T> the buffer type
 */
public final class FieldList<T extends ByteBuffer2> {

    /** The fields to read. */
    private final List<Field<T, ?>> fields = new ArrayList<>();

    /** The last field in the collection. */
    private Field<T, ?> last;

    /**
     * Returns the first field in the collection that has matching {@code name}.
     * @param name the name to search for
     * @return the field with name, or null if none was found
     */
    public final Field<T, ?> findField(String name) {
        for (Field<T, ?> f : this.fields) {
            // Fields without a name never match, because the comparison is made on the search
            // name.
            if (name.equals(f.name)) {
                return f;
            }
        }
        return null;
    }

    /**
     * Adds a field to the collection of fields with offset {@code offset} from the beginning of the buffer.
     * @param offset the field's offset
     * @param accessor the field's accessor
     * @return the new {@code Field}
     * @param <V> the accessor generic
     */
    public final <V> Field<T, V> addField(int offset, Accessor<T, V> accessor) {
        Field<T, V> field = new Field<>(offset, accessor);
        this.fields.add(field);
        this.last = field;
        return field;
    }

    /**
     * Adds a field to the collection of fields with offset equal to the last added field offset plus its size.
     * @param accessor the field's accessor
     * @return the new {@code Field}
     */
    public final <V> Field<T, V> add(Accessor<T, V> accessor) {
        int offset = 0;
        if (this.last != null) {
            // The offset follows the most recently added field, even when that field was placed
            // with addField at an explicit offset.
            offset = this.last.offset + this.last.accessor.size();
        }
        Field<T, V> field = new Field<>(offset, accessor);
        this.fields.add(field);
        this.last = field;
        return field;
    }

    /**
     * Adds a field {@code gap} bytes past the end of the last added field; the bytes between are
     * skipped when the buffer is laid out.
     * @param gap the bytes between the last field and the new one
     * @param accessor the field's accessor
     * @return the new {@code Field}
     */
    public final <V> Field<T, V> add(int gap, Accessor<T, V> accessor) {
        int offset = gap;
        if (this.last != null) {
            offset += this.last.offset + this.last.accessor.size();
        }
        return addField(offset, accessor);
    }

    /**
     * Layout the buffer - sorts the fields by offset, skips to each field and reads it.
     * @param buf the buffer
     */
    public final void layout(T buf) {
        // Sorting reorders the stored list, so later add calls still follow the last added field,
        // not the highest offset.
        Collections.sort(this.fields, (o1, o2) -> o1.offset - o2.offset);
        int start = buf.getReadPos();
        for (Field<T, ?> f : this.fields) {
            int offset = buf.getReadPos() - start;
            // Offsets are relative to readPos at entry. A negative skip moves back when fields
            // overlap.
            int skipPos = f.offset - offset;
            buf.skipRead(skipPos);
            f.read(buf);
        }
    }

    /**
     * The {@code Field} represents a field to be read from a {@link ByteBuffer2}.
     * @param <T> the buffer type
     * @param <V> the type of the value
     */
    public static final class Field<T extends ByteBuffer2,V> {

        /** The byte offset. */
        public final int offset;

        /** The field accessor. */
        public final Accessor<T,V> accessor;

        /** A reference to the value of the field (if available). */
        public V value;

        /** The optional name/identifier of the accessor. */
        public String name;

        /**
         * Creates a new {@code Field}.
         * @param offset the field's beginning
         * @param accessor the field accessor
         */
        private Field(int offset, Accessor<T,V> accessor) {
            this.offset = offset;
            this.accessor = accessor;
        }

        public final int getIntValue() {
            // Throws if the value is not an Integer, or if the value is null.
            return (Integer) this.value;
        }

        public final void read(T buf) {
            this.value = this.accessor.read(buf);
        }
    }

    /**
     * The {@code Accessor} reads an abstract byte data from a {@link ByteBuffer2}.
     * @param <T> the buffer type
     * @param <V> the type of the value
     */
    public interface Accessor<T extends ByteBuffer2, V> {

        /**
         * Gets the accessors size in bytes.
         * @return the size
         */
        int size();

        /**
         * Reads a value of the accessor's expected data type.
         * @param buffer the data buffer
         * @return the read value
         */
        V read(T buffer);
    }
}
