/*
 * Drives one console session. It owns the SceneController that sends to the device, a
 * ValueBroadcaster that replays scene dumps and syncs values, and a PacketSender for meter
 * requests. Parsed packets arrive in onPacketParsed and are dispatched by type: gain packets to
 * ChannelSync, and extended records and most attribute lists to the session as single values. The
 * scene header goes to the broadcaster, and library attributes go to the channel bank. onCodec
 * completes setup once the renderer exists, and shutdown stops the sender before the base
 * shutdown.
 */
package blob.clremote;

import blob.scenes3.ChannelBank;
import blob.refkey.ArtKeys;
import blob.refkey.RefKeys;
import blob.connection.BaseConnection;
import blob.connection.Options;
import blob.device8.DeviceConnection;
import blob.mixer32.ChannelListener;
import blob.model3.Model;
import blob.netinfo.AddressInfo;
import blob.netinfo.PacketListener;
import blob.arr.AttributeListPacket;
import blob.arr.ExtendedRecord;
import blob.arr.GainPacket;
import blob.arr.HeaderPacket;
import blob.arr.Packet;
import blob.sender.PacketSender;
import blob.consolesync.ConsoleSession;
import blob.common.Pair;
import blob.tree2.TaggedValue;

public final class SessionHandler extends BaseConnection<SceneController, DeviceConnection> implements PacketListener {
    private final ValueBroadcaster transmitter;
    private final PacketSender recorder;
    private final TaggedValue pending;
    private ChannelSync handler;

    protected SessionHandler(DeviceConnection config) {
        super(config);
        pending = new TaggedValue();
        // pending is built once and reused for every incoming value.
        pending.children = new Object[1];
        session = new SceneController();
        transmitter = new ValueBroadcaster(session);
        recorder = new PacketSender(config.transport, 8000);
        config.setListener(this);
        config.listener = this;
    }

    @Override
    public void onCodec(Options codec) {
        super.onCodec(codec);
        // The broadcaster starts with the unmanaged handler map, and a LibRcl__ packet later swaps
        // in the full map.
        transmitter.loadFromMap(session.getUnmanagedHandlers());
        transmitter.host = renderer;
        // The handler exists only after onCodec; createCodec sees null earlier, and meter packets
        // that arrive earlier are dropped.
        handler = renderer.createSceneModel();
        handler.attachStream(recorder);
        recorder.start();
    }

    @Override
    public void shutdown() {
        recorder.stop();
        super.shutdown();
    }

    @Override
    public ChannelListener createCodec() {
        return handler;
    }

    @Override
    public ConsoleSession getChannel() {
        return transmitter;
    }

    @Override
    public void send(byte[] p) {
    }

    @Override
    public AddressInfo getAddress() {
        return new AddressInfo(config.getAddress());
    }

    private void handlePacket(Packet r) {
        if (r instanceof GainPacket) {
            if (handler != null) handler.handleGainPacket((GainPacket) r);
        } else if (r instanceof ExtendedRecord) {
            ExtendedRecord a = (ExtendedRecord) r;
            // For example, a record with parts 12, 3, 7 becomes the name ArtKeys.formatKey(12, 3,
            // 7) with the record's decoded value.
            pending.name = ArtKeys.formatKey(a.first, a.second, a.third);
            pending.value = a.getDecodedValue();
            flushPending();
        } else if (r instanceof HeaderPacket && ((HeaderPacket) r).name.equals("SCENE___")
                && ((HeaderPacket) r).number == 0x200) {
            // Only this header, the reply to saveScene's request number 512, starts a replay.
            transmitter.handleHeader((HeaderPacket) r);
        } else if (r instanceof AttributeListPacket) {
            AttributeListPacket p = (AttributeListPacket) r;
            if (p.typeName.equals("LibClr__")) {
                // The renderer's channel DSP must be a ChannelBank for this cast, and the packet
                // is ignored when it is null.
                ChannelBank prov = (ChannelBank) renderer.channelDsp;
                if (prov == null) return;
                prov.resetChannel(((AttributeListPacket.ColorAttribute) p.attribute).red);
            } else if (p.typeName.equals("LibStr__")) {
                ChannelBank prov = (ChannelBank) renderer.channelDsp;
                if (prov == null) return;
                prov.activateChannel(((AttributeListPacket.StringAttribute) p.attribute).value1);
            } else if (p.typeName.equals("LibRcl__")) {
                // A recall reloads the full handler map and starts a new broadcaster session.
                transmitter.loadFromMap(session.getHandlers());
                transmitter.startSession(true);
            } else if (p.typeName.equalsIgnoreCase("ChCPMvCl")) {
                if (p.attrName.equals("CHPASTE_") || p.attrName.equals("CHMOVE__")) {
                    // A channel paste or move on the console triggers a new scene dump request.
                    session.saveScene();
                }
            } else {
                // RefKeys turns any other attribute list into a name and value pair; a null result
                // means the list is ignored.
                Pair de = RefKeys.toEntry(p);
                if (de == null) return;
                pending.name = (String) de.first;
                pending.value = de.second;
                flushPending();
            }
        }
    }

    /**
     * Applies the pending value to the session. When a model was updated and a sync run is active,
     * that model is passed to markDone.
     */
    private void flushPending() {
        Model b = session.applyValue(pending);
        if (b == null) return;
        if (transmitter.isRunning()) {
            transmitter.markDone(b);
        }
    }

    @Override
    public void onPacketParsed(Object packet) {
        handlePacket((Packet) packet);
    }
}
