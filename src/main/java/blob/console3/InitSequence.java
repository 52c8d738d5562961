/*
 * Drives a staged start-up handshake with the console before the client takes over. process
 * announces the local receive port in two raw requests. Each reply then calls advance, which
 * counts down the awaited replies in counter and, once they reach zero, acts on the stage held in
 * length: stage 0 calls restart to send the device request, stage 1 builds and sends the first
 * page, stage 2 sends each queued page as the reply to the previous one removes it, and stage 3
 * starts the client. Packets and messages that belong to no stage go to the client.
 */
package blob.console3;

import blob.network2.BaseChannel;

import java.util.ArrayList;
import java.util.List;

public final class InitSequence extends BaseChannel
{
    private List<blob.message2.Message> queue;

    public InitSequence()
    {
        this.queue = new ArrayList<>();
    }

    @Override
    public final void process()
    {
        // Stage 0 with one awaited reply, so the first advance that follows leads to restart.
        length = 0;
        this.counter = 1;
        final byte[] firstRequest = {1, 3, 0, 0};
        final byte[] secondRequest = {4, 3, 0, 0};
        blob.message2.RawMessage rm = new blob.message2.RawMessage();
        rm.data = firstRequest;
        // Bytes 2 and 3 of each request are overwritten with the receiver's local port,
        // big-endian; e.g. port 5000 gives 0x13, 0x88.
        blob.data.ByteBuffer2.BigEndian.writeInt16(rm.data, 2, this.client.receiver.getLocalPort());
        this.client.sendBytes(rm.toBuffer().getData());
        rm = new blob.message2.RawMessage();
        rm.data = secondRequest;
        blob.data.ByteBuffer2.BigEndian.writeInt16(rm.data, 2, this.client.receiver.getLocalPort());
        this.client.sendBytes(rm.toBuffer().getData());
    }

    public final void restart()
    {
        // Sends the device request and enters stage 1, waiting for one reply; advance calls it
        // from stage 0.
        final blob.mixer18.DrBoxDevice device = this.client.environment;
        this.sender.sendRequest(device);
        this.counter = 1;
        length = 1;
    }

    @Override
    public final void onPacket(final blob.message2.Message p)
    {
        // Packets with a non-zero status and flags 100 belong to the handshake: type 2 is the
        // reply to the page at the head of the queue, which is removed here so that stage 2 sends
        // the next one.
        if (p.status != 0 && p.flags == 100) {
            if (p.type == 2) {
                this.client.environment.onResponse(this.queue.remove(0), p);
                this.advance();
                return;
            }
            if (this.client.environment.matches(p)) {
                this.advance();
                return;
            }
        }
        // Any other packet goes to the client; types 8 and 3 do not count as a reply toward the
        // handshake.
        this.client.onPacket(p);
        if (p.type == 8 || p.type == 3) {
            return;
        }
        this.advance();
    }

    @Override
    public final void onMessage(final blob.message2.RawMessage $m)
    {
        // A 4-byte message starting 2, 3 carries the console's buffer size in bytes 2 and 3,
        // big-endian; e.g. 0x04, 0x00 gives 1024.
        if ($m.data.length == 4 && $m.data[0] == 2 && $m.data[1] == 3) {
            final int size = blob.data.ByteBuffer2.BigEndian.readUInt16($m.data, 2);
            this.client.setBufferSize(size);
            this.advance();
        }
        else {
            this.client.onMessage($m);
        }
    }

    private void advance()
    {
        // Each reply takes one off the counter; the stage only acts once the counter is zero or
        // below.
        --this.counter;
        if (this.counter > 0) {
            return;
        }
        final blob.mixer18.DrBoxDevice device = this.client.environment;
        switch (length) {
            case 0: {
                this.restart();
                break;
            }
            case 1: {
                // A negative device status leaves the stage unchanged, so the next reply tries
                // again.
                if (device.getStatus() < 0) {
                    return;
                }
                // The page list replaces the queue; onPacket removes each page as its reply
                // arrives, which stage 2 relies on to know when all pages are answered.
                this.queue = device.buildPages();
                this.sender.send(this.queue.get(0), device);
                this.counter = 1;
                length = 2;
                break;
            }
            case 2: {
                if (!this.queue.isEmpty()) {
                    this.sender.send(this.queue.get(0), device);
                    break;
                }
                // With the queue empty, counter takes the count returned by sendPages, so stage 3
                // starts the client only after that many further advances.
                this.counter = device.sendPages(this.sender);
                length = 3;
                break;
            }
            case 3: {
                this.client.start();
                break;
            }
        }
    }
}
