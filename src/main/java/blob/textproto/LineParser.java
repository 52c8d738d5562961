package blob.textproto;

import blob.io.BufferWriter;
import blob.data.ByteBuffer2;
import blob.netinfo.PacketListener;

import java.nio.charset.StandardCharsets;

/**
 * Splits a byte stream into lines of space-separated tokens; quoting and escape state live in
 * locals and reset on every call, while the token buffer and message carry across calls.
 */
public final class LineParser extends BufferWriter<ByteBuffer2> {
  final Message message = new Message();
  PacketListener<Message> listener;

  public LineParser(ByteBuffer2 buffer, TextClient listener) {
    super(buffer);
    this.listener = listener;
  }

  public final void parseBytes(byte[] received, int length) {
    boolean quoted = false, escape = false;
    for (int i=0; i < length; i++) {
      if (received[i] == '\"') {
        if (!quoted) {
          // start quoting
          quoted = true;
        } else {
          // Inside quotes, a backslash followed by a quote yields a literal quote instead of
          // closing.
          if (escape) {
            // just a quote
            buffer.writeByte((byte) '\"');
            escape = false;
          } else {
            // end quoting
            quoted = false;
            // A closing quote always emits a token, even an empty one, unlike a space or newline.
            String value = readToken();
            message.args.add(new Message.Argument(value, true));
          }
        }
      } else if (received[i] == ' ' && !quoted) {
        // just space
        String value = readToken();
        if (!value.isEmpty()) {
          message.args.add(new Message.Argument(value, false));
        }
      } else if (received[i] == '\n') {
        escape = false;
        quoted = false;
        // add the last pending token
        String value = readToken();
        if (!value.isEmpty()) {
          message.args.add(new Message.Argument(value, false));
        }
        // hand the completed line to the listener
        listener.onPacketParsed(message);
        message.args.clear();
      } else {
        // Grows by 128 bytes when fewer than two bytes are free, so a token can exceed the initial 512 bytes.
        if (buffer.writable() < 2) {
          buffer.grow(128);
        }

        if (received[i] == '\\' && !escape) {
          escape = true;
        } else {
          // A backslash before anything other than a quote is kept as a literal backslash.
          if (escape) {
            // insert previous slash
            buffer.writeByte((byte) '\\');
            escape = false;
          }
          // currently writing
          buffer.writeByte(received[i]);
        }
      }
    }
  }

  private String readToken() {
    // Consumes everything written so far as one UTF-8 token, then empties the buffer for the next.
    String value = buffer.readFixedString(buffer.getWritePos(), StandardCharsets.UTF_8);
    buffer.reset();
    return value;
  }
}
