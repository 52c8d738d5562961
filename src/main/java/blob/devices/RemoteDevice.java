/*
 * Runs a TCP text-command session with a receiver whose model selects one entry of the groups
 * table. The timeout drives the steps. Step 0 connects to the address held in the transport
 * settings and moves on to step 2. Step 2 requests the model, or uses the one given to the
 * constructor, and asks for the device id. Step 3 checks every fourth tick that replies keep
 * arriving. Incoming bytes go through a PacketFramer to handleReply, which parses each message
 * into the shared Command and routes it. Each ChannelGroup subclass holds a channel count, parses
 * SAMPLE meter replies, and names the reply keys linked to channel models in valueMap.
 */
package blob.devices;

import blob.common.Pair;
import blob.base2.DelegatingBinding;
import blob.base2.NonNullBinding;
import blob.adapter2.DataAdapter;
import blob.connection2.ConnectionBase;
import blob.connection2.ConnectionState;
import blob.connection2.StatusEvent;
import blob.log.Log;
import blob.model3.Model;
import blob.netinfo.PacketListener;
import blob.range.IntRange;
import blob.rfdevice.Channel;
import blob.rfdevice.RfDevice;
import blob.ek.LinearAxis;
import blob.throttle.SocketFactory;
import blob.timing3.BindingHelper;
import blob.transport.AbortedException;
import blob.transport.ConnectedTransport;
import blob.transport.Listener;
import blob.transport.TransportException;
import blob.util.StringUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteDevice extends ConnectionBase<ConnectedTransport> implements PacketListener, Listener {
    /**
     * Matched case-insensitively against the model text before its first '-'. The number given to
     * each entry is its channel count, and the group with exactly one channel takes no count.
     */
    public final ChannelGroup[] groups = new ChannelGroup[]{
        new DefaultChannelGroup("ulxd4", 1),
        new DefaultChannelGroup("ulxd4d", 2),
        new DefaultChannelGroup("ulxd4q", 4),
        new AltChannelGroup("qlxd4"),
        new LevelChannelGroup("ad4d", 2),
        new LevelChannelGroup("ad4q", 4),
        new CompactChannelGroup("slxd4", 1),
        new CompactChannelGroup("slxd4+", 1),
        new CompactChannelGroup("slxd24d", 1),
        new CompactChannelGroup("slxd4d", 2),
        new CompactChannelGroup("slxd4d+", 2),
        new CompactChannelGroup("slxd4q", 4),
        new CompactChannelGroup("slxd4q+", 4),
        new CompactChannelGroup("slxd4qdan+", 4)
    };

    /**
     * Points at one instance from the groups table, so the same group object is reused if the
     * model is selected again after a reconnect.
     */
    ChannelGroup activeGroup;
    final Command reply = new Command();
    private int tickCount = 0;
    private int receivedCount = 0;
    /**
     * When null, the device is asked for its model; otherwise this value is used without asking.
     */
    private final String model;
    private final Map<String, Model<?>> valueMap = new HashMap<>();
    private final PacketFramer packetParser = new PacketFramer(this);
    private final Log log = new Log(6, RemoteDevice.class);

    public RemoteDevice(RfDevice device, DeviceDiscovery discovery, String model) {
        super(device, discovery, SocketFactory.createTcpSocket(2202));
        // The TCP connection reports incoming data and closing back to this object.
        target.setListener(this);
        this.model = model;
    }

    @Override
    public final void disconnect() {
        target.stop();
        super.disconnect();
    }

    @Override
    public void timeout() {
        // Step 1 only reports SEARCHING and sends nothing.
        if (step == 1) {
            setState(new StatusEvent(ConnectionState.SEARCHING));
        } else if (step == 0) {
            setState(new StatusEvent(ConnectionState.CONNECTING));
            try {
                // If resolving or connecting fails, the state becomes ERROR and step stays 0, so
                // the next tick tries to connect again.
                target.connect(Inet4Address.getByName(transport.settings.deviceId));
            } catch (TransportException | AbortedException | UnknownHostException ex) {
                setState(new StatusEvent(ConnectionState.ERROR, ex.getMessage()));
                return;
            }
            // The code falls through into the step-2 block on the same tick, so the first requests
            // go out right after connecting.
            step = 2;
        }

        if (step == 2) {
            // One Command is reused for both requests. send converts it to bytes at once, so
            // changing channel afterwards affects only the second request.
            Command cmd = new Command();
            cmd.method = "GET";
            cmd.channel = "MODEL";
            if (this.model == null) {
                send(cmd);
            } else {
                // With a model given by the caller, the group is chosen locally and the model
                // request is skipped, but the device id is still requested on every step-2 tick.
                selectModel(this.model);
            }

            cmd.channel = "DEVICE_ID";
            send(cmd);
        } else if (step == 3) {
            // every fourth tick, drop the connection if nothing arrived since the last check
            if ((tickCount % 4) == 0) {
                if (receivedCount == 0) {
                    onTimeout();
                    return;
                }

                // Cleared after a passing check, so each later check at tickCount 4, 8 and so on
                // looks only at the replies from the last four ticks.
                receivedCount = 0;
            }

            ++tickCount;
        }
    }

    private void send(Command cmd) {
        target.send(cmd.toBytes());
    }

    @Override
    public final void onClosed() {
        // A connection closed by the peer is handled like a timeout.
        target.stop();
        onTimeout();
    }

    @Override
    public final void onTimeout() {
        target.stop();
        super.onTimeout();
        // Cleared after stopping, so a reconnect must select the model again.
        activeGroup = null;
    }

    @Override
    public final void onReceive(byte[] data, int length, InetAddress address, int port) {
        packetParser.feed(data, length);
    }

    private void handleReply(String message) {
        reply.parse(message);
        ++receivedCount;

        if (reply.method.equals("SAMPLE") && activeGroup != null) {
            activeGroup.applyReply(reply);
        } else if (reply.method.equals("REP")) {
            if (step == 2) {
                // A MODEL reply selects a group only if none is set yet, while DEVICE_ID fills the
                // device name.
                if (reply.channel.equals("MODEL") && activeGroup == null) {
                    selectModel(reply.value);
                } else if (reply.channel.equals("DEVICE_ID")) {
                    BindingHelper.setIfChanged(transport.name, reply.value, null);
                }

                // Both a group and a non-empty name are required. With a caller-given model the
                // name still comes only from the DEVICE_ID reply. Once both exist, reset sets the
                // meter rates, step 3 begins, and queryStatus asks for the current channel values.
                if (activeGroup != null && !transport.name.getValue().isEmpty()) {
                    activeGroup.reset();
                    step = 3;
                    setState(new StatusEvent(ConnectionState.CONNECTED));
                    activeGroup.queryStatus();
                }
            } else if (step == 3) {
                // After connecting, REP replies update the registered channel models by key.
                ChannelGroup.applyMessage(reply, valueMap);
            }
        }
    }

    private void selectModel(String model) {
        // Only the part before the first '-' is compared; for example, "abc-x1" is looked up as
        // "abc".
        String baseModel = model.split("-")[0];
        ChannelGroup[] candidates;
        int count = (candidates = this.groups).length;

        for (int i = 0; i < count; ++i) {
            ChannelGroup g = candidates[i];
            if (g.name.equalsIgnoreCase(baseModel)) {
                activeGroup = g;
                transport.displayName.setValue(baseModel, null);
                // activeGroup must already be set here, because configureChannels reads its
                // minimum level.
                configureChannels(g.channelCount);
                activeGroup.loadValues(valueMap);
                return;
            }
        }

        // For an unknown model activeGroup stays null, so step 2 keeps requesting the model on
        // each tick.
        setState(new StatusEvent(ConnectionState.ERROR, "Unknown model: '" + model + "'"));
    }

    private Channel getChannel(int index) {
        // Reply indices start at 1, while the channel list starts at 0.
        return transport.channels.get(index - 1);
    }

    private void configureChannels(int count) {
        LinearAxis axis0_5 = new LinearAxis(1.0F, 5.0F, 1.0F);
        // Gain from -18 to 42 with a " dB" suffix; each newly configured channel gets a non-null
        // volume adapter starting at 0.
        IntRange range = new IntRange(-18.0F, 42.0F, 0, 60, 1.0F, " dB", 0);
        range.unit = "Out-Gain";
        transport.setChannelCount(count);
        synchronized (transport.channels) {
            int n = 1;
            for (Channel ch : transport.channels) {
                // Only channels that are not already active are set up, numbered from 1 in list
                // order, with the signal floor of the active group.
                if (!ch.isActive()) {
                    ch.state = n++;
                    ch.configure(NonNullBinding.wrap(DataAdapter.ofNumber(0, axis0_5)), 1, 2);
                    ch.volume = NonNullBinding.wrap(DataAdapter.ofNumber(0.0F, range));
                    ch.signalFloor = activeGroup.getMinLevel();
                    ch.refresh();
                }
            }
        }

    }

    @Override
    public void onPacketParsed(Object message) {
        handleReply((String) message);
    }

    /**
     * Describes one receiver model: its name, its channel count, how its meter samples are parsed,
     * and which reply keys map to which channel models.
     */
    public static abstract class ChannelGroup {
        public final String name;
        public final int channelCount;

        protected ChannelGroup(String name, int count) {
            this.name = name;
            this.channelCount = count;
        }

        public abstract void reset();

        public abstract void queryStatus();

        /**
         * Entries with a null model are skipped. An existing key is replaced, and the map is not
         * cleared first.
         */
        public final void loadValues(Map<String, Model<?>> map) {
            for (Pair<String, Model<?>> v : this.buildValues()) {
                if (v.second != null) {
                    map.put(v.first, (Model) v.second);
                }
            }
        }

        public abstract void applyReply(Command reply);

        /**
         * Builds the lookup key from index and channel, so index 2 with "AUDIO_GAIN" gives
         * "2/AUDIO_GAIN", and index -1 gives just the channel. The reply text is converted to the
         * type of the model's current value: Integer and Float come from the leading integer,
         * String is the trimmed text, and Boolean comes from isOn. Unknown keys and other value
         * types are ignored.
         */
        public static void applyMessage(Command reply, Map<String, Model<?>> map) {
            String key;
            if (reply.index != -1) {
                key = reply.index + "/" + reply.channel;
            } else {
                key = reply.channel;
            }

            Model m = map.get(key);
            if (m != null) {
                Object cv = m.getValue();
                if (cv instanceof Integer) {
                    BindingHelper.setIfChanged(m, Integer.valueOf(StringUtils.parseLeadingInt(reply.value)), null);
                } else if (cv instanceof Float) {
                    BindingHelper.setIfChanged(m, (float) StringUtils.parseLeadingInt(reply.value), null);
                } else if (cv instanceof String) {
                    BindingHelper.setIfChanged(m, reply.value.trim(), null);
                } else if (cv instanceof Boolean) {
                    BindingHelper.setIfChanged(m, reply.isOn(), null);
                }

            }
        }

        protected abstract List<Pair<String, Model<?>>> buildValues();

        public abstract float getMinLevel();
    }

    /**
     * Base model behavior: per-channel meter-rate setup, a per-channel ALL query, and three-field
     * SAMPLE replies.
     */
    class DefaultChannelGroup extends RemoteDevice.ChannelGroup {
        DefaultChannelGroup(String name, int count) {
            super(name, count);
        }

        @Override
        public final void reset() {
            Command req = new Command();
            req.method = "SET";

            // Sends one SET METER_RATE per channel with indices 1 to channelCount; the reused
            // request is converted to bytes on each send.
            for (int i = 0; i < this.channelCount; ++i) {
                req.index = i + 1;
                req.channel = "METER_RATE";
                req.value = StringUtils.padTo("250", 5, '0', false);
                send(req);
            }

        }

        @Override
        public void queryStatus() {
            Command req = new Command();
            req.method = "GET";

            // Asks for all values of each channel, one GET per index.
            for (int i = 0; i < this.channelCount; ++i) {
                req.index = i + 1;
                req.channel = "ALL";
                send(req);
            }

        }

        @Override
        public void applyReply(Command reply) {
            // Uses only indices within the channel count and replies with exactly three fields.
            // For example, "XB 100 80" records noise 100 - 128 = -28 and signal 80 - 50 = 30.
            if (reply.index > 0 && reply.index <= this.channelCount) {
                Channel channel = getChannel(reply.index);
                String[] parts = reply.value.split(" ");
                if (parts.length != 3) {
                    return;
                }

                LegacyDevice.applyBitmap(parts[0], channel);
                channel.addNoiseSample((float) StringUtils.parseLeadingInt(parts[1]) - 128.0F);
                channel.addSignalSample((float) StringUtils.parseLeadingInt(parts[2]) - 50.0F);
            }
        }

        @Override
        protected List<Pair<String, Model<?>>> buildValues() {
            List<Pair<String, Model<?>>> values = new ArrayList<>();

            for (int i = 1; i <= RemoteDevice.this.transport.channels.size(); ++i) {
                Channel ch = RemoteDevice.this.transport.channels.get(i - 1);
                values.add(new Pair<>(i + "/CHAN_NAME", ch.label));
                values.add(new Pair<>(i + "/AUDIO_GAIN", ch.volume));
                values.add(new Pair<>(i + "/AUDIO_MUTE", ch.muted));
                values.add(new Pair<>(i + "/FREQUENCY", ch.frequency));
                // Battery bars are linked to both the level and the enabled models through
                // BattValue.
                values.add(new Pair<>(i + "/BATT_BARS", new RemoteDevice.BattValue(ch.level, ch.enabled)));
            }

            return values;
        }

        @Override
        public float getMinLevel() {
            // Used by configureChannels as the signal floor of each new channel.
            return -50.0F;
        }
    }

    /**
     * Single-channel variant whose mute key is TX_MUTE_STATUS and whose noise offset is 115
     * instead of 128.
     */
    final class AltChannelGroup extends DefaultChannelGroup {
        private AltChannelGroup(String name) {
            super(name, 1);
        }

        @Override
        protected final List<Pair<String, Model<?>>> buildValues() {
            List<Pair<String, Model<?>>> values = new ArrayList<>();

            for (int i = 1; i <= RemoteDevice.this.transport.channels.size(); ++i) {
                Channel ch = RemoteDevice.this.transport.channels.get(i - 1);
                values.add(new Pair<>(i + "/CHAN_NAME", ch.label));
                values.add(new Pair<>(i + "/AUDIO_GAIN", ch.volume));
                values.add(new Pair<>(i + "/TX_MUTE_STATUS", ch.muted));
                values.add(new Pair<>(i + "/FREQUENCY", ch.frequency));
                values.add(new Pair<>(i + "/BATT_BARS", new RemoteDevice.BattValue(ch.level, ch.enabled)));
            }

            return values;
        }

        @Override
        public final void applyReply(Command reply) {
            if (reply.index > 0) {
                if (reply.index <= this.channelCount) {
                    Channel channel = getChannel(reply.index);
                    String[] parts = reply.value.split(" ");
                    if (parts.length != 3) {
                        return;
                    }

                    LegacyDevice.applyBitmap(parts[0], channel);
                    // For example, a raw value of 100 gives 100 - 115 = -15.
                    channel.addNoiseSample((float) StringUtils.parseLeadingInt(parts[1]) - 115.0F);
                    channel.addSignalSample((float) StringUtils.parseLeadingInt(parts[2]) - 50.0F);
                }
            }
        }
    }

    /**
     * Variant that queries every channel with one request and reads meter replies of several
     * lengths.
     */
    final class LevelChannelGroup extends DefaultChannelGroup {
        private final int bitCount;

        private LevelChannelGroup(String name, int count) {
            super(name, count);
            bitCount = 8;
        }

        @Override
        public final void queryStatus() {
            Command req = new Command();
            req.method = "GET";
            // Index 0 stands for the whole device, so a single request replaces the per-channel
            // queries.
            req.index = 0;
            req.channel = "ALL";
            send(req);
        }

        @Override
        public final void applyReply(Command reply) {
            if (reply.index > 0) {
                if (reply.index <= this.channelCount) {
                    Channel channel = getChannel(reply.index);
                    if (channel == null) {
                        return;
                    }

                    String[] parts = reply.value.split(" ");
                    // Signal always comes from field 2. The noise is the highest of the level
                    // fields for the recognised lengths 9, 13, 14 and 22; any other length of at
                    // least three fields keeps -120.
                    if (parts.length < 3) {
                        return;
                    }

                    int noise = -120;

                    channel.addSignalSample((float) StringUtils.parseLeadingInt(parts[2]) - 120.0F);

                    // the highest of the reported levels is used as the noise sample
                    int level1, level2, level3, level4;
                    if (parts.length == 9) {
                        applyBitmap(parts[4], channel);

                        level1 = StringUtils.parseLeadingInt(parts[6]) - 120;
                        noise = StringUtils.parseLeadingInt(parts[8]) - 120;
                        // Example: a field 6 of 90 and a field 8 of 100 give -30 and -20, so the
                        // noise is -20.
                        noise = Math.max(level1, noise);
                    } else if (parts.length == 13) {
                        applyBitmap(parts[4], channel);

                        level1 = StringUtils.parseLeadingInt(parts[6]) - 120;
                        level2 = StringUtils.parseLeadingInt(parts[8]) - 120;
                        level3 = StringUtils.parseLeadingInt(parts[10]) - 120;
                        level4 = StringUtils.parseLeadingInt(parts[12]) - 120;
                        noise = Math.max(level1, level2);
                        noise = Math.max(noise, level3);
                        noise = Math.max(noise, level4);
                    } else if (parts.length == 14) {
                        // The two mask fields are joined into one mask for the channel.
                        applyBitmap(parts[4] + parts[9], channel);

                        level1 = StringUtils.parseLeadingInt(parts[6]) - 120;
                        level2 = StringUtils.parseLeadingInt(parts[8]) - 120;
                        level3 = StringUtils.parseLeadingInt(parts[11]) - 120;
                        level4 = StringUtils.parseLeadingInt(parts[13]) - 120;
                        noise = Math.max(level1, level2);
                        noise = Math.max(noise, level3);
                        noise = Math.max(noise, level4);
                    } else if (parts.length == 22) {
                        applyBitmap(parts[4] + parts[13], channel);

                        level1 = StringUtils.parseLeadingInt(parts[6]) - 120;
                        level2 = StringUtils.parseLeadingInt(parts[8]) - 120;
                        level3 = StringUtils.parseLeadingInt(parts[10]) - 120;
                        level4 = StringUtils.parseLeadingInt(parts[12]) - 120;
                        int level5 = StringUtils.parseLeadingInt(parts[15]) - 120;
                        int level6 = StringUtils.parseLeadingInt(parts[17]) - 120;
                        int level7 = StringUtils.parseLeadingInt(parts[19]) - 120;
                        int level8 = StringUtils.parseLeadingInt(parts[21]) - 120;
                        noise = Math.max(level1, level2);
                        noise = Math.max(noise, level3);
                        noise = Math.max(noise, level4);
                        noise = Math.max(noise, level5);
                        noise = Math.max(noise, level6);
                        noise = Math.max(noise, level7);
                        noise = Math.max(noise, level8);
                    }

                    channel.addNoiseSample((float) noise);
                }
            }
        }

        /**
         * Same as LegacyDevice.applyBitmap, except that 'R' also maps to 2 and 'A' is not
         * recognised.
         */
        private static void applyBitmap(String bitmap, Channel channel) {
            byte[] data = channel.data.getValue();
            if (data.length != bitmap.length()) {
                data = new byte[bitmap.length()];
            }

            for (int i = 0; i < bitmap.length(); ++i) {
                char c = bitmap.charAt(i);
                if (c == 'X') {
                    data[i] = 0;
                } else if (c == 'R') {
                    data[i] = 2;
                } else if (c == 'B') {
                    data[i] = 1;
                }
            }

            channel.data.setValue(data, null);
        }

        @Override
        protected final List<Pair<String, Model<?>>> buildValues() {
            List<Pair<String, Model<?>>> values = new ArrayList<>();

            for (int i = 1; i <= RemoteDevice.this.transport.channels.size(); ++i) {
                Channel ch = RemoteDevice.this.transport.channels.get(i - 1);
                values.add(new Pair<>(i + "/CHAN_NAME", ch.label));
                values.add(new Pair<>(i + "/AUDIO_GAIN", ch.volume));
                values.add(new Pair<>(i + "/AUDIO_MUTE", ch.muted));
                values.add(new Pair<>(i + "/FREQUENCY", ch.frequency));
                values.add(new Pair<>(i + "/TX_BATT_BARS", new RemoteDevice.BattValue(ch.level, ch.enabled)));
            }

            return values;
        }

        @Override
        public final float getMinLevel() {
            // Used as the signal floor of each new channel, so meters for this model go down to
            // -100.
            return -100.0F;
        }
    }

    /**
     * Variant with no mask in its samples: field 0 is the signal and field 2 the noise, both minus
     * 120, while field 1 is not read. No mute key is registered.
     */
    final class CompactChannelGroup extends DefaultChannelGroup {
        private CompactChannelGroup(String name, int count) {
            super(name, count);
        }

        @Override
        public final void applyReply(Command reply) {
            if (reply.index > 0) {
                if (reply.index <= this.channelCount) {
                    Channel channel = getChannel(reply.index);
                    String[] parts = reply.value.split(" ");
                    if (parts.length != 3) {
                        return;
                    }

                    channel.addSignalSample((float) StringUtils.parseLeadingInt(parts[0]) - 120.0F);
                    channel.addNoiseSample((float) StringUtils.parseLeadingInt(parts[2]) - 120.0F);
                }
            }
        }

        @Override
        protected final List<Pair<String, Model<?>>> buildValues() {
            List<Pair<String, Model<?>>> values = new ArrayList<>();

            for (int i = 1; i <= RemoteDevice.this.transport.channels.size(); ++i) {
                Channel ch = RemoteDevice.this.transport.channels.get(i - 1);
                values.add(new Pair<>(i + "/CHAN_NAME", ch.label));
                values.add(new Pair<>(i + "/AUDIO_GAIN", ch.volume));
                values.add(new Pair<>(i + "/FREQUENCY", ch.frequency));
                values.add(new Pair<>(i + "/TX_BATT_BARS", new RemoteDevice.BattValue(ch.level, ch.enabled)));
            }

            return values;
        }
    }

    // battery bars of a channel; 255 stands for "no battery reported"
    static final class BattValue extends DelegatingBinding {
        /**
         * Holds the channel's enabled model; an enabled channel shows the stored bars, and a
         * disabled one reads as 255.
         */
        private final Model<Boolean> muteFlag;

        public BattValue(Model<Integer> battery, Model<Boolean> muteFlag) {
            super(battery);
            this.muteFlag = muteFlag;
        }

        private Integer currentValue() {
            // Reads 255 whenever the flag is false, whatever the stored bar count is.
            return !this.muteFlag.getValue() ? 255 : (Integer) super.getValue();
        }

        private void applyValue(Integer value, Object range) {
            // A value of 255 clears the flag and keeps the stored bars; any other value sets the
            // flag and stores it. For example, 3 enables the channel with 3 bars, and 255 then
            // reads back as 255.
            BindingHelper.setIfChanged(muteFlag, value != 255, range);
            if (value != 255) {
                super.setValue(value, range);
            }
        }

        @Override
        public final Object getValue() {
            return currentValue();
        }

        @Override
        public final void setValue(Object value, Object range) {
            applyValue((Integer) value, range);
        }
    }
}
