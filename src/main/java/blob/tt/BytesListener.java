/*
 * Callback for one chunk of bytes; HeaderSplitter passes null when nothing follows the header.
 */
package blob.tt;

public interface BytesListener {
    void onBytes(byte[] bs);
}
