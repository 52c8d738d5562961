/*
 * Reports each system frame as a found device until its kind matches one of the types from the
 * request payload, then signals completion.
 */
package blob.parser;

import blob.message.SimpleRequest;
import blob.packet.PacketContext;

public final class SimpleParser extends ParserBase {

    private byte typeA;
    private byte typeB;

    public SimpleParser(PacketContext context) {
        super(1024, context);
        // The super constructor already ran readTypes through this class's setContext; this
        // repeats it.
        readTypes();
    }

    @Override
    public final void setContext(PacketContext context) {
        super.setContext(context);
        readTypes();
    }

    @Override
    protected final void onFrame() {
        sysPacket.read(buffer);
        buffer.compact(sysPacket.header.size());

        if (sysPacket.header.kind == typeA || sysPacket.header.kind == typeB) {
            handler.onComplete();
        } else {
            handler.onDeviceFound(sysPacket);
        }
    }

    @Override
    protected final void onData() {
    }

    private void readTypes() {
        SimpleRequest packet = (SimpleRequest) context.lookup(0);
        byte[] types = packet.getPayload();
        this.typeA = types[0];
        // A one-byte payload leaves typeB as it was, 0 at first.
        if (types.length > 1) this.typeB = types[1];
    }

}
