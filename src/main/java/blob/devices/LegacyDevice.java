/*
 * Runs a text-command session with a device through the shared router. Incoming bytes pass through
 * a PacketFramer, and each framed message is parsed into the reused Command and handled according
 * to the current step. In step 2 the periodic timeout keeps asking for the model name. A REPORT
 * reply with that name creates a LegacyChannelGroup, configures the channels, starts the meters
 * and moves to step 3 with CONNECTED state. In step 3, SAMPLE replies feed the channel meters and
 * REPORT replies update the channel models found in the values map.
 */
package blob.devices;

import blob.common.Pair;
import blob.base2.NonNullBinding;
import blob.adapter2.DataAdapter;
import blob.connection2.ConnectionState;
import blob.connection2.NetworkConnection;
import blob.connection2.StatusEvent;
import blob.log.Log;
import blob.model3.Model;
import blob.netinfo.PacketListener;
import blob.range.IntRange;
import blob.rfdevice.Channel;
import blob.rfdevice.RfDevice;
import blob.ek.LinearAxis;
import blob.timing3.BindingHelper;
import blob.transport.Router;
import blob.util.StringUtils;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LegacyDevice extends NetworkConnection implements PacketListener {
    /**
     * Null until the model name has been reported; onTimeout clears it so a later session must
     * learn the model again.
     */
    RemoteDevice.ChannelGroup activeGroup;
    /**
     * One instance is reused for every incoming message, so its fields are overwritten on each
     * parse and must not be kept.
     */
    final Command reply = new Command();
    /**
     * Counts step-3 timeout ticks so that the liveness check runs only on every fourth one.
     */
    private int pollCount;
    private final PacketFramer packetParser = new PacketFramer(this);
    private final Map<String, Model<?>> values = new HashMap<>();
    private final Log log = new Log(6, LegacyDevice.class);

    public LegacyDevice(RfDevice device, DeviceFactory discovery, Router transport) {
        super(device, discovery, transport);
    }

    @Override
    public final void disconnect() {
        // Meters run only once step 3 is reached, so the stop commands are sent only then, and
        // before the base class closes the connection.
        if (step == 3) {
            stopMeters();
        }

        super.disconnect();
    }

    @Override
    public final void onTimeout() {
        super.onTimeout();
        activeGroup = null;
    }

    @Override
    public void timeout() {
        super.timeout();
        if (step == 2) {
            // Sent again on every tick while in step 2, so a lost request or a lost reply is
            // simply retried.
            sendCommand("< GET MODEL_NAME >");
        } else if (step == 3) {
            // every fourth tick, drop the connection if nothing arrived since the last check
            if ((pollCount % 4) == 0) {
                if (replyCount == 0) {
                    onTimeout();
                    return;
                }

                // Cleared after a passing check, so the check at pollCount 4, 8, 12 and so on sees
                // only the replies from the last four ticks.
                replyCount = 0;
            }

            ++pollCount;
        }

    }

    @Override
    public final void onReceive(byte[] data, int size, InetAddress sender, int port) {
        // The framer was built with this connection as its listener and hands each complete
        // message back through onPacketParsed.
        packetParser.feed(data, size);
    }

    private void handleReply(String message) {
        reply.parse(message);
        ++replyCount;
        reply.parse(message);
        ++replyCount;
        if (reply.method.equals("SAMPLE") && activeGroup != null) {
            activeGroup.applyReply(reply);
        } else if (reply.method.equals("REPORT")) {
            if (step == 2) {
                // The model is selected only once; further MODEL_NAME reports in step 2 leave the
                // existing group in place.
                if (reply.channel.equals("MODEL_NAME") && activeGroup == null) {
                    selectModel(reply.value);
                }

                // As soon as a group exists, reset starts metering on both meter groups and the
                // connection counts as connected.
                if (activeGroup != null) {
                    activeGroup.reset();
                    step = 3;
                    setState(new StatusEvent(ConnectionState.CONNECTED));
                }
            } else if (step == 3) {
                // After connecting, REPORT replies update the channel model whose key, such as
                // "1/MUTE", was registered by loadValues.
                RemoteDevice.ChannelGroup.applyMessage(reply, values);
            }
        }
    }

    private void selectModel(String value) {
        activeGroup = new LegacyDevice.LegacyChannelGroup(value);
        // The reported model text becomes both the display name and the name of the device entry.
        transport.displayName.setValue(value, null);
        transport.name.setValue(value, null);
        configureChannels(activeGroup.channelCount);
        activeGroup.loadValues(values);
        activeGroup.queryStatus();
    }

    private void configureChannels(int count) {
        LinearAxis axis0_5 = new LinearAxis(1.0F, 5.0F, 1.0F);
        // Gain from -32 to 0 with a " dB" suffix; each newly configured channel gets its own
        // volume adapter, starting at 0.
        IntRange range = new IntRange(-32.0F, 0.0F, 32, 0, 1.0F, " dB", 0);
        range.unit = "Out-Gain";
        transport.setChannelCount(count);
        synchronized (transport.channels) {
            int n = 1;
            for (Channel ch : transport.channels) {
                // Only channels that are not already active are set up, and they are numbered from
                // 1 in list order.
                if (!ch.isActive()) {
                    ch.state = n++;
                    ch.signalFloor = -50.0F;
                    ch.configure(NonNullBinding.wrap(DataAdapter.ofNumber(0, axis0_5)), 1, 2);
                    ch.volume = DataAdapter.ofNumber(0.0F, range);
                    ch.refresh();
                }
            }
        }

    }

    /**
     * Rebuilds a channel's byte mask from a character string. 'X' gives 0, 'A' or 'B' gives 1, and
     * any other character leaves the byte unchanged, which is 0 in a freshly allocated array. The
     * existing array is reused only when its length matches. For example, "XAB" gives {0, 1, 1}.
     */
    public static void applyBitmap(String bitmap, Channel channel) {
        byte[] data = channel.data.getValue();
        if (data.length != bitmap.length()) {
            data = new byte[bitmap.length()];
        }

        for (int i = 0; i < bitmap.length(); ++i) {
            char c = bitmap.charAt(i);
            if (c == 'X') {
                data[i] = 0;
            } else if (c == 'A' || c == 'B') {
                data[i] = 1;
            }
        }

        channel.data.setValue(data, null);
    }

    private void stopMeters() {
        // Both meter groups, 1 and 2, are stopped, matching the two groups that reset starts.
        sendCommand("< METER 1 ALL STOP >");
        sendCommand("< METER 2 ALL STOP >");
    }

    private void sendCommand(String value) {
        sendPacket(value.getBytes(StandardCharsets.US_ASCII));
    }

    // maps a raw meter reading to dB; readings up to 20 count as 0
    static float toDbLevel(int level) {
        if (level <= 20) {
            return 0.0F;
        }
        // Example: a reading of 70 gives (1 - 0) * 85 - 90 = -5, and a reading of 100 gives (1 -
        // 1) * 85 - 90 = -90.
        return (1.0F - (float)(level - 70) / 30.0F) * 85.0F - 90.0F;
    }

    private Channel getChannel(int index) {
        // Reply indices start at 1, while the channel list starts at 0.
        return transport.channels.get(index - 1);
    }

    @Override
    public final void onClosed() {
    }

    private static int parseIntSafe(String value) {
        // Text rejected by isDigits, such as "U", yields 0 instead of throwing.
        return StringUtils.isDigits(value) ? Integer.parseInt(value) : 0;
    }

    @Override
    public void onPacketParsed(Object message) {
        handleReply((String) message);
    }

    final class LegacyChannelGroup extends RemoteDevice.ChannelGroup {
        protected LegacyChannelGroup(String name) {
            // The group always has two channels, and its name is the model text the device
            // reported.
            super(name, 2);
        }

        @Override
        public final void queryStatus() {
        }

        @Override
        public final void reset() {
            String rate = StringUtils.padTo("8", 3, '0', false);
            // The same padded rate is sent to meter groups 1 and 2.
            sendCommand("< METER " + 1 + " ALL " + rate + " >");
            sendCommand("< METER " + 2 + " ALL " + rate + " >");
        }

        @Override
        public final void applyReply(Command reply) {
            // Only per-channel replies of type ALL with exactly five space-separated fields are
            // used. The fields are the mask, two raw noise readings, a level that is "U" when the
            // channel is off, and a signal value. For example, "XA 70 100 3 80" records noise
            // max(-5, -90) = -5, enables the channel with level 3, and records signal 30.
            if (reply.index > 0) {
                Channel channel = getChannel(reply.index);
                if (reply.channel.equals("ALL")) {
                    String[] parts = reply.value.split(" ");
                    if (parts.length != 5) {
                        return;
                    }

                    applyBitmap(parts[0], channel);
                    channel.addNoiseSample(Math.max(LegacyDevice.toDbLevel(LegacyDevice.parseIntSafe(parts[1])), LegacyDevice.toDbLevel(LegacyDevice.parseIntSafe(parts[2]))));
                    String rc_level = parts[3];
                    BindingHelper.setIfChanged(channel.enabled, !rc_level.equals("U"), null);
                    BindingHelper.setIfChanged(channel.level, LegacyDevice.parseIntSafe(rc_level), null);
                    channel.addSignalSample((float) LegacyDevice.parseIntSafe(parts[4]) - 50.0F);
                }
            }
        }

        @Override
        protected final List<Pair<String, Model<?>>> buildValues() {
            List<Pair<String, Model<?>>> values = new ArrayList<>();

            for (int i = 1; i <= LegacyDevice.this.transport.channels.size(); ++i) {
                Channel ch = LegacyDevice.this.transport.channels.get(i - 1);
                values.add(new Pair<>(i + "/CHAN_NAME", ch.label));
                values.add(new Pair<>(i + "/AUDIO_GAIN", ch.volume));
                values.add(new Pair<>(i + "/MUTE", ch.muted));
                values.add(new Pair<>(i + "/FREQUENCY", ch.frequency));
            }

            return values;
        }

        @Override
        public final float getMinLevel() {
            return 0.0F;
        }
    }
}
