package blob.data;

/** A fixed-size buffer of float values. */
public final class FloatBuffer2 {

    /** The buffer storing the values. */
    public final float[] values;

    /** The number of values currently in the buffer. */
    public int count = 0;

    /** Creates a new {@code FloatBuffer2}. */
    public FloatBuffer2() {
        // Fixed capacity of 500 values; additions that do not fit are silently dropped.
        this.values = new float[500];
    }

    /**
     * Write the float data to the buffer.
     * @param vertices the float values
     */
    public final void addAll(float[] vertices) {
        // Overflow check
        if (this.count + vertices.length > this.values.length) {
            return;
        }
        System.arraycopy(vertices, 0, this.values, this.count, vertices.length);
        this.count += vertices.length;
    }

    /**
     * Add the float to the buffer.
     * @param value the value to add
     */
    public final void add(float value) {
        // Overflow check
        if (this.count >= this.values.length) {
            return;
        }
        this.values[this.count++] = value;
    }
}
