/*
 * Byte-array parameter whose incoming values are decoded into a trimmed ASCII label and a numeric
 * mode rather than kept as given; the mode lives in its own adapter so listeners can observe it.
 */
package blob.params7;

import blob.adapter2.DataAdapter;
import blob.converters.ObjectToBytesConverter;
import blob.model3.Model;
import blob.paths.EventRouter;

import java.io.UnsupportedEncodingException;

public final class NameParam extends DataAdapter<byte[]> {
    public String label;
    public DataAdapter<Integer> mode = DataAdapter.of(0);

    public NameParam(EventRouter layer, String path) {
        super(layer, path, new byte[0], new ObjectToBytesConverter());
    }

    private void parseHeader(byte[] bytes, Object origin) {
        // Arrays under 72 bytes are ignored, leaving label and mode as they were.
        if (bytes.length < 72) {
            return;
        }
        try {
            // Bytes 3 to 21 hold the label; US-ASCII is a charset every Java runtime supports, so
            // the catch is not expected to run.
            label = new String(bytes, 3, 19, "US-ASCII").trim();
        } catch (UnsupportedEncodingException ignored) {
        }
        // The byte is signed, so a stored 0xFF yields mode -1.
        mode.setValue(Integer.valueOf(bytes[2]), origin);
    }

    @Override
    public final void setValueFrom(byte[] newValue, Object origin, Model<byte[]> source) {
        parseHeader(newValue, origin);
    }
}
