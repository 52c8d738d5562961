/*
 * An IntProperty whose tag is read from the mutable static defaultTag each time an instance is
 * constructed.
 */
package blob.protocol;

public final class DefaultIntProperty extends IntProperty {
    public static byte defaultTag = (byte) 0xD7;

    public DefaultIntProperty() {
        super(defaultTag);
    }
}
