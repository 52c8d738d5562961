/*
 * Adds an extra int to the header; each subclass chooses how it is encoded.
 */
package blob.packet2;

public abstract class ExtendedMessage extends BaseHeader {

    public int extra;

}
