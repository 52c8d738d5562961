/*
 * Keeps a two-line, seven-character text display in sync by caching what was last sent per line
 * and transmitting a SysEx text write only when a line changes. The cache value "_" marks a line
 * as unsent. clearLine and failed sends both leave it in place, so the next setLine retries.
 */
package blob.lcdpanel;

import blob.device.MidiDevice2;
import blob.device.MidiSender;
import blob.util.StringUtils;

import java.nio.charset.StandardCharsets;

final public class DisplayText {
    public DisplayText(int value, byte i, MidiDevice2 device) {
        this.value = value;
        this.kind = i;
        this.port = device;
    }

    public void clearLine(int index) {
        // Unlike setLine, no range check is done here; only indices 0 and 1 exist.
        lines[index]="_";
    }

    public void setLine(String value, int index) {
        value = StringUtils.truncate(value, 7);
        // Lines past the second are ignored.
        if (index >= lines.length) {
            return;
        }
        if (!lines[index].equals(value)) {
            lines[index] = encodeLine(value, (byte)(7*this.value + 56*index));
        }
    }

    private String encodeLine(String label, byte offset) {
        // Returning "_" instead of the text keeps the line marked unsent, so it is retried once a
        // port and driver are available.
        if (port==null) {
            return "_";
        }
        String original = label;
        if (label.length()<7) {
            // Shorter text is padded to 7 so any leftover characters on the display are
            // overwritten.
            label=StringUtils.padRight(label,7);
        }
        MidiSender sender = port.port;
        if (!sender.hasDriver()) {
            return "_";
        }
        // SysEx text write: header, device kind, text command, display offset, text, end byte
        byte[] array = new byte[]{(byte) 0xf0, 0, 0, 0x66, kind, 0x12, offset};
        byte[] bytes = label.getBytes(StandardCharsets.US_ASCII);
        byte[] array2 = new byte[array.length + bytes.length + 1];
        System.arraycopy(array, 0, array2, 0, array.length);
        System.arraycopy(bytes, 0, array2, array.length, bytes.length);
        array2[array2.length - 1] = (byte) 0xf7;
        sender.sendBytes(array2);
        // The unpadded text is cached so the next setLine compares against the same truncated
        // form.
        return original;
    }

    private final int value;
    private final byte kind;
    private final MidiDevice2 port;
    private final String[] lines = {"_", "_"};
}
