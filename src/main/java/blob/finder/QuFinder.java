/*
 * Finder that sends the text QU Find as its only payload.
 */
package blob.finder;

public final class QuFinder extends FinderBase {
    public QuFinder() {
        super(() -> new byte[][]{"QU Find".getBytes()});
    }
}
