/*
 * Reads a format code from the third payload byte of a chunk and maps six known codes to names;
 * any other code comes back as its signed decimal value.
 */
package blob.showfile;

public final class SampleFormat {
    private final byte code;

    public SampleFormat(Chunk chunk) {
        this.code = chunk.payload[2];
    }

    public final String formatName() {
        switch (code) {
            case 0x01:
                return "Dl1608";
            case 0x05:
                return "Dl32R";
            case 0x09:
                return "Dl16S";
            case 0x0a:
                return "Dl32S";
            case 0x0b:
                return "Dl16SE";
            case 0x0c:
                return "Dl32SE";
            default:
                return String.valueOf(code);
        }
    }
}
