/*
 * Finder that sends the text CQ Find as its only payload.
 */
package blob.finder;

public final class CqFinder extends FinderBase {
    public CqFinder() {
        super(() -> new byte[][]{"CQ Find".getBytes()});
    }
}
