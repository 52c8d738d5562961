/*
 * Subclass of Orientation that reuses its encoding and decoding unchanged.
 */
package blob.encoder;

public final class HeadOrientation extends Orientation {
    public HeadOrientation() {
    }
}
