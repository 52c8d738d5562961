package blob.remotemix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.binding3.FloatProperty;
import blob.data.LongBuffer;
import blob.mixer37.MixerBase;
import blob.mixservice.OfflineConsoles;
import blob.packet5.EntryListPacket;
import blob.packet5.PacketDecoder;
import blob.packet5.PacketHeader;
import blob.track.Track;
import java.util.Collections;
import org.junit.jupiter.api.Test;

/** The remote link's meter frames (packet type 8) on an XR18 connected offline: the instance's hub (built as api2.WebServer.bind does) writes each block of strips, the effect racks' meters and the RTA as one entry of signed level bytes, and the client's hub (built as remote4.MixerSession.onCodec does) puts every entry back on its strips, in any entry order. */
class ChannelBuilderTest {

    private static void receive(ChannelBuilder client, byte[] wire) {
        PacketDecoder decoder = new PacketDecoder(new LongBuffer(1024));
        decoder.listener = packet -> {
            if (packet.header.type == 8) client.mapInputs((EntryListPacket) packet);
        };
        decoder.feed(wire, wire.length);
    }

    private static byte[] send(ChannelBuilder hub) {
        EntryListPacket packet = new EntryListPacket(new PacketHeader());
        packet.table = hub;
        return packet.serialize();
    }

    private static void setMeters(MixerBase<?> console, float ch2, float aux, float main, float dca4, float rta5) {
        Track[] strips = console.channels;
        strips[1].pre.setValue(ch2);
        strips[16].pre.setValue(aux);
        strips[31].post.setValue(main);
        strips[35].aux.setValue(dca4);
        console.rta.values.getValue()[5] = rta5;
        console.effects.ports[3].setValue(main - 1);
    }

    private static String meters(MixerBase<?> console) {
        Track[] strips = console.channels;
        return strips[1].pre.getValue() + " " + strips[16].pre.getValue() + " " + strips[31].post.getValue() + " "
                + strips[35].aux.getValue() + " " + console.rta.values.getValue()[5] + " "
                + console.effects.ports[3].getValue();
    }

    @Test
    void meterFramesReachTheSameStripsOnTheClient() throws Exception {
        try (OfflineConsoles xr = OfflineConsoles.connect(OfflineConsoles.XAIR, "XR18")) {
            MixerBase<?> console = xr.console;
            String got = xr.onBus(() -> {
                ChannelBuilder instance = new ChannelBuilder();
                instance.buildChannels(console);
                ChannelBuilder client = new ChannelBuilder();
                client.buildChannels(console);

                setMeters(console, -20, -200, -3, -50, -33);
                byte[] inOrder = send(instance);
                setMeters(console, 0, 0, 0, 0, 0);
                receive(client, inOrder);
                String first = meters(console);

                setMeters(console, -7, -8, -9, -10, -11);
                Collections.reverse(instance.channels);
                byte[] reversed = send(instance);
                setMeters(console, 0, 0, 0, 0, 0);
                receive(client, reversed);
                return first + " | " + meters(console);
            });
            assertEquals("-20.0 -128.0 -3.0 -50.0 -33.0 -4.0 | -7.0 -8.0 -9.0 -10.0 -11.0 -10.0", got);
        }
    }

    @Test
    void entriesPastTheChannelListThatMatchNoneAreSkipped() {
        ChannelBuilder client = new ChannelBuilder();
        ChannelBuilder.ChannelGroup strips = new ChannelBuilder.ChannelGroup();
        FloatProperty level = new FloatProperty();
        strips.addItem(() -> level);
        client.channels.add(strips);
        EntryListPacket packet = new EntryListPacket(new PacketHeader());
        // The strips' entry, then an effect and an RTA entry that this client has no channel for.
        for (int kind = 0; kind < 3; kind++) {
            EntryListPacket.Entry entry = new EntryListPacket.Entry();
            entry.kind = kind;
            entry.data = new byte[] {-12};
            packet.entries.add(entry);
        }
        client.mapInputs(packet);
        assertEquals(-12f, level.getValue());
    }
}
