/*
 * Finder that sends the text SQ Find as its only payload.
 */
package blob.finder;

public final class SqFinder extends FinderBase {
    public SqFinder() {
        super(() -> new byte[][]{"SQ Find".getBytes()});
    }
}
