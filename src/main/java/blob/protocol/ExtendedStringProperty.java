/*
 * Length-prefixed string over tags 0xC0 to 0xCF, so 0xC0 means one character and 0xCF means
 * sixteen.
 */
package blob.protocol;

public final class ExtendedStringProperty extends LengthPrefixedString {

    public ExtendedStringProperty() {
        super((byte) 0xC0, (byte) 0xCF);
    }
}
