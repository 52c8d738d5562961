/*
 * Finder that sends the text Qu-567 Find as its only payload.
 */
package blob.finder;

public final class Qu567Finder extends FinderBase {
    public Qu567Finder() {
        super(() -> new byte[][]{"Qu-567 Find".getBytes()});
    }
}
