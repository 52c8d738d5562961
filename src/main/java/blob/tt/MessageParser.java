/*
 * Splits the device's text stream into lines and turns each line into a name and value on one
 * reused TaggedValue, which is handed to the listener. Bytes collect in a growable buffer until a
 * newline, and then the whole line goes to handleLine with its newline. Fields are separated by ^.
 * A single field gives the same name and value. Two fields give a name and a value. With three
 * fields the first one decides: SETS keeps text, SETD parses a float, MSG joins the first two
 * fields into the name, and any other keeps the first field as the name and the rest as the value.
 * Receivers must copy the message if they keep it.
 */
package blob.tt;

import blob.data.ByteBuffer2;
import blob.osc.ReceiveHandler;
import blob.tree2.TaggedValue;

import java.nio.charset.StandardCharsets;

public final class MessageParser {
    private final TaggedValue message;

    private final ReceiveHandler listener;

    private final ByteBuffer2 buffer;

    public MessageParser(DeviceClient listener) {
        this.message = new TaggedValue();
        this.listener = listener;
        this.buffer = new ByteBuffer2(500);
    }

    public final void parse(byte[] bs, int n) {
        // When ensureWritable returns true and the backing array has grown past 5000 bytes, the
        // partial line and this whole read are discarded.
        if (buffer.ensureWritable(n) && buffer.getData().length > 5_000) {
            buffer.setWritePos(0);
            return;
        }

        for (int i = 0; i < n; i++) {
            byte b = bs[i];
            buffer.writeByte(b);

            if (b != '\n') continue;
            // The line keeps its trailing newline, and handleLine only emits a message when it
            // reaches that newline.
            String line = new String(buffer.getData(), 0, buffer.getWritePos(), StandardCharsets.UTF_8);
            buffer.setWritePos(0);

            handleLine(line);
        }
    }

    private void handleLine(String s) {
        int n = s.length();
        // Lines shorter than 4 characters, newline included, are ignored.
        if (n < 4) return;

        char c;

        String arg1 = null;
        String arg2 = null;

        int offset = 0;

        for (int i = 0; i < n; i++) {
            if ((c = s.charAt(i)) == '^') {
                if (arg1 == null) {
                    arg1 = s.substring(offset, i);
                    arg2 = null;
                    offset = i + 1;
                } else if (arg2 == null) {
                    arg2 = s.substring(offset, i);
                    offset = i + 1;
                } else {
                    // Carets after the second one stay in the last field; for example, SETS^a^b^c
                    // gives name a and value b^c.
                    continue;
                }
            } else if (c == '\n') {
                String arg3 = s.substring(offset, i);
                offset = i + 1;

                if (arg2 == null) {
                    if (arg1 != null) {
                        message.name = arg1;
                        message.value = arg3;
                        arg1 = null;
                        listener.onReceive(message, null, 0);
                    } else {
                        message.name = arg3;
                        message.value = arg3;
                        listener.onReceive(message, null, 0);
                        continue;
                    }
                } else {
                    message.name = arg2;

                    if ("MSG".equals(arg1)) {
                        // For example, MSG^x^hello gives name MSG^x and value hello.
                        message.name = arg1 + "^" + arg2;
                        message.value = arg3;
                        arg1 = null;

                        listener.onReceive(message, null, 0);
                    } else if (arg1.equals("SETS")) {
                        message.value = arg3;
                        arg1 = null;
                        listener.onReceive(message, null, 0);
                    } else if (arg1.equals("SETD")) {
                        try {
                            // A line whose value is not a valid number is not passed on.
                            float value = Float.parseFloat(arg3);
                            message.value = value;
                        } catch (NumberFormatException ignored) {
                            arg1 = null;
                            continue;
                        }
                        arg1 = null;
                        listener.onReceive(message, null, 0);
                    } else {
                        // For example, X^b^c gives name X and value b^c.
                        message.name = arg1;
                        message.value = arg2 + "^" + arg3;
                        arg1 = null;
                        listener.onReceive(message, null, 0);
                    }
                }
            }
        }
    }
}
