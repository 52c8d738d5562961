/*
 * Finder that sends the text SQ+ Find as its only payload.
 */
package blob.finder;

public final class SqPlusFinder extends FinderBase {
    public SqPlusFinder() {
        super(() -> new byte[][]{"SQ+ Find".getBytes()});
    }
}
