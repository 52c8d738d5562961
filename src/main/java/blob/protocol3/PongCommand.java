/*
 * PONG command; read keeps the whole body as raw bytes.
 */
package blob.protocol3;

import blob.data.ByteBuffer2;

public final class PongCommand extends Command {
    public byte[] data;

    public PongCommand() {
        name = "PONG";
    }

    @Override
    public final void read(int length, ByteBuffer2 buffer) {
        data = buffer.readBytes(length);
    }
}
