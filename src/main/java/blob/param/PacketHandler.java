package blob.param;

import blob.data.UIntBuffer;
import blob.schema.ParamDefinition;
import blob.schema.GroupInstance;
import blob.netinfo.PacketListener;
import blob.codec.Md5Hasher;
import blob.rhythm.Combinations;
import blob.protocol2.Packet;
import blob.protocol2.PacketFactory;
import blob.protocol2.Value;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class PacketHandler implements PacketListener {
    public interface Listener extends ValueCallback<Object> {
        void onEntry(ParamDefinition codec, GroupInstance root, ParamPath path);
    }

    private final Client client;
    private final ParamTree valueParser;
    Listener listener;
    private final PacketFactory packetFactory;
    private final List<String> seenSubscriptions = new ArrayList<>();

    public PacketHandler(Client client, PacketFactory factory, ParamTree valueParser, Client listener) {
        this.client = client;
        this.packetFactory = factory;
        this.valueParser = valueParser;
        this.listener = listener;
    }

    public final void sendProperty(String key, String value) {
        PacketFactory factory = this.packetFactory;
        var request = PacketFactory.createRequest(key, value);
        client.send(request.serialize().getData());

        var valueHash = Md5Hasher.md5(value.getBytes(StandardCharsets.UTF_8));
        factory = this.packetFactory;
        var writePacket = PacketFactory.createSubscribe(request.command, value, valueHash, valueHash);
        client.send(writePacket.serialize().getData());

        factory = this.packetFactory;
        var loadCommand = PacketFactory.createLoadRequest(writePacket.command, value);
        client.send(loadCommand.serialize().getData());
    }

    public final void handlePacket(Packet packet) {
        var flags = packet.properties.flags;
        if (flags == Packet.PROPERTY_SUBSCRIBE) {
            if (packet.properties.direction == 0x01) {
                // Mirror subscribe packet as subscribe update
                packet.properties.direction = 0x10;
                client.send(packet.serialize().getData());
            }
            return;
        }
        if (flags == Packet.PROPERTY_SUBSCRIBE_UPDATE) {
            var ds = (Value.StringValue) packet.properties.items.get(1);
            if (seenSubscriptions.contains(ds.text)) {
                return;
            }
            seenSubscriptions.add(ds.text);

            if (packet.properties.direction == 0x01) {
                var keyHash = (Value.BytesValue) packet.properties.items.get(3);
                // Mirror subscribe packet as subscribe update
                var subUpdate = PacketFactory.createSubscribe(packet.command, ds.text, keyHash.bytes, new byte[16]);
                subUpdate.properties.direction = 0x10;
                client.send(subUpdate.serialize().getData());
            }
            return;
        }
        if (flags == Packet.PROPERTY_MULTI_SUBSCRIBE_UPDATE) {
            var name = (String) packet.properties.items.get(1).getValue();
            int sampleNumber = (Integer) packet.properties.items.get(3).getValue();

            var paramPath = new ParamPath(name);
            var index = packet.properties.items.get(4);
            var count = packet.properties.items.get(5);
            var data = (Value.BytesValue) packet.properties.items.get(7);

            var parser = new ParamDefinition();
            var buffer = new UIntBuffer(data.bytes);
            parser.load(buffer);

            if (sampleNumber > 0) {
                if (index instanceof Value.IntArrayValue iArr) {
                    paramPath.indexes = iArr.values;
                } else if (index instanceof Value.StringValue iStr) {
                    paramPath.names = iStr.text.split("/");
                }
                if (count instanceof Value.IntArrayValue cArr) {
                    paramPath.counts = cArr.values;
                }
                if (paramPath.counts == null) {
                    return;
                }
            } else {
                paramPath.indexes = new int[0];
                paramPath.counts = new int[0];
            }
            paramPath.matchesLength(sampleNumber);

            var node = parser.reader.read(buffer);
            if (sampleNumber == 0 // Single update
            ) {
                valueParser.register(parser);
            }
            listener.onEntry(parser, node, paramPath);
            return;
        }
        if (flags == Packet.PROPERTY_RESPONSE) {
            var key = (Value.StringValue) packet.properties.items.get(1);
            var index = packet.properties.items.get(4);
            var countPath = (Value.IntArrayValue) packet.properties.items.get(5);
            var info = (Integer) packet.properties.items.get(6).getValue();
            if ((info & 0xa1) != 0xa1) {
                return;
            }
            String fullPath;
            if (index instanceof Value.StringValue iStr) {
                // Get full path
                fullPath = valueParser.buildPath(key.text, iStr.text, countPath.values);
            } else {
                var iNum = (Value.IntArrayValue) index;
                // Get full path
                var path = new ParamPath(key.text, iNum.values, countPath.values);
                fullPath = valueParser.buildString(path);
            }
            var data = packet.properties.items.get(7);
            listener.onValueReceived(fullPath, data.getValue());
            return;
        }
        if (flags == Packet.PROPERTY_MULTI_SUBSCRIBE) { // Multi Parameter subscribe
            var path = (String) packet.properties.items.get(1).getValue();
            int n = (Integer) packet.properties.items.get(3).getValue();
            var index = packet.properties.items.get(4);
            var count = packet.properties.items.get(5);
            var control = packet.properties.items.get(6);
            var info = packet.properties.items.get(7);
            var data = packet.properties.items.get(8);

            var paramPath = new ParamPath(path);
            if (index instanceof Value.IntArrayValue iArr) {
                paramPath.indexes = iArr.values;
            } else if (index instanceof Value.StringValue iStr) {
                paramPath.names = iStr.text.split("/");
            }

            var indices = ((Value.IntArrayValue) count).values;
            var lengths = ((Value.IntArrayValue) control).values;
            var info2 = ((Value.IntArrayValue) info).values;
            if (!paramPath.matchesLength(n) || indices.length != n || lengths.length != n) {
                return;
            }
            var ranges = new Combinations.Range[n];
            for (int i = 0; i < ranges.length; i++) {
                ranges[i] = new Combinations.Range(indices[i], lengths[i]);
            }
            var combs = new Combinations(ranges);
            combs.start((ints, round) -> {
                var informin = info2[round];
                var finalData = data.getValueAt(round);
                if ((informin & 0xa1) != 0xa1) {
                    return;
                }
                // Get full path
                paramPath.counts = ints;
                var fullPath = valueParser.buildString(paramPath);
                listener.onValueReceived(fullPath, finalData);
            });
            return;
        }
    }

    @Override
    public final void onPacketParsed(Object packet) {
        handlePacket((Packet) packet);
    }
}
