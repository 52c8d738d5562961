/*
 * Compresses and decompresses byte arrays with the JDK Deflater and Inflater. nowrap chooses raw
 * deflate data (true) or the zlib header and checksum (false). Both directions copy output in
 * 512-byte chunks into a growing byte stream, then end the native codec.
 */
package blob.storage;

import blob.data.UIntBuffer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * zlib/deflate helpers: deflate and inflate byte arrays.
 */
public final class ZlibCodec {

    public static byte[] deflate(byte[] data, int length, boolean nowrap) {
        Deflater def = new Deflater(Deflater.DEFAULT_COMPRESSION, nowrap);
        def.setInput(data, 0, length);
        // finish marks all input as given; finished() only becomes true after that, once the
        // output is drained.
        def.finish();

        ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
        byte[] deb = new byte[512];
        while (!def.finished()) {
            int len = def.deflate(deb);
            bytesOut.write(deb, 0, len);
        }

        // Frees the native memory held by the deflater, which cannot be used afterwards.
        def.end();
        return bytesOut.toByteArray();
    }

    public static byte[] inflateEntry(UIntBuffer input, int length) throws IOException {
        try {
            // Decodes zlib-wrapped data starting at the buffer's read position.
            // DataFormatException is wrapped so callers handle only IOException.
            return inflate(input.getData(), input.getReadPos(), length, false);
        } catch (DataFormatException e) {
            throw new IOException(e);
        }
    }

    public static byte[] inflate(byte[] data, int index, int length, boolean nowrap) throws DataFormatException {
        // This is only a starting size, 1.3 times the compressed length: 1000 input bytes give
        // 1300. The stream grows if the output is larger.
        int buffLen = (int) (length * 1.3);
        ByteArrayOutputStream bytesOut = new ByteArrayOutputStream(buffLen);
        Inflater inf = new Inflater(nowrap);
        try {
            inf.setInput(data, index, length);
            byte[] deb = new byte[512];
            while (!inf.finished()) {
                int len = inf.inflate(deb);
                if (len == 0 && (inf.needsInput() || inf.needsDictionary())) {
                    // Incomplete stream; stop instead of looping forever.
                    throw new DataFormatException("Incomplete deflate stream");
                }
                bytesOut.write(deb, 0, len);
            }
        } finally {
            // Running end in finally frees the inflater even when corrupt or incomplete data
            // throws.
            inf.end();
        }
        return bytesOut.toByteArray();
    }

}
