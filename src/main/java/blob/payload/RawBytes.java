/*
 * Payload that carries a raw byte array in a public, mutable field.
 */
package blob.payload;

public final class RawBytes implements Payload {
    public byte[] bytes;
}
