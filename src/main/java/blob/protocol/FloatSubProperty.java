/*
 * FloatProperty layout under tag 0xD6.
 */
package blob.protocol;

public final class FloatSubProperty extends FloatProperty {

    public FloatSubProperty() {
        super((byte) 0xD6);
    }
}
