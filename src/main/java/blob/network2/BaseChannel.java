/*
 * Base for channels bound to a `DeviceClient`. `onPacket(DeviceClient)` stores the client and its
 * sender for subclasses, `process` does the channel's work, and `getLength` reports `length`.
 */
package blob.network2;

import blob.framing.FrameListener;

public abstract class BaseChannel implements FrameListener {

    protected DeviceClient client;
    protected Sender sender;
    protected int counter = 0;
    protected int length;

    public abstract void process();

    public final int getLength() {
        return length;
    }

    public void onPacket(DeviceClient client) {
        this.client = client;
        this.sender = client.sender;
    }
}
