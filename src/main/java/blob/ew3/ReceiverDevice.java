package blob.ew3;

import blob.adapter.DelegatingModel;
import blob.adapter2.DataAdapter;
import blob.ek.LinearAxis;
import blob.base2.NonNullBinding;
import blob.connection2.ConnectionState;
import blob.connection2.NetworkConnection;
import blob.connection2.StatusEvent;
import blob.convert.Converters;
import blob.devson.DevsonArray;
import blob.devson.DevsonException;
import blob.devson.JsonObject;
import blob.log.Log;
import blob.model3.Model;
import blob.rfdevice.Channel;
import blob.rfdevice.RfDevice;
import blob.timing3.BindingHelper;
import blob.transport.Router;
import blob.common.Pair;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Connection to an EW-DX receiver / EM6000 over UDP, speaking
 * Sennheiser's JSON-encoded OSC-style protocol.
 *
 * <p>Connection handshake (driven by {@link #timeout()}):</p>
 * <ol>
 *   <li>In step 2 every timeout requests the device name and product
 *       identity.</li>
 *   <li>On the product reply, pick a {@link DeviceModel} matching the
 *       product id and register its bindings (channel names, mutes,
 *       gauges, ...).</li>
 *   <li>Once a model is selected and the name is known, send a
 *       {@code subscribe} message listing every path the model wants
 *       to track, then move to step 3.</li>
 * </ol>
 *
 * In step 3 every timeout sends a {@code ping}, and every 25th one
 * re-sends the subscription instead; every 4th timeout checks that
 * replies arrived in the meantime. Incoming messages are dispatched in
 * {@link #onMessage(String, DevsonArray)} into whichever
 * {@link DeviceModel} is active.
 */
public class ReceiverDevice extends NetworkConnection implements MessageListener {

    private final MessageCodec codec = new MessageCodec();
    private DeviceModel model;
    private final Map<String, Model<?>> bindings = new HashMap<>();
    /** value-conversion helper used by dispatchValue when applying decoded OSC payloads to typed bindings. */
    private final Converters converter = new Converters();

    private byte[] subscribePayload;
    private final byte[] pingPayload;
    private int pingCounter = 0;

    private final Log logger = new Log(6, ReceiverDevice.class);


    public ReceiverDevice(RfDevice config, DeviceDiscovery controller, Router transport) {
        super(config, controller, transport);
        this.pingPayload = this.codec.encodePath("osc/ping");
    }

    @Override
    public final void onTimeout() {
        super.onTimeout();
        // Clearing the model makes the next product reply in step 2 run selectModel again,
        // rebuilding channels and bindings.
        this.model = null; //force model rebuild on reconnect
    }

    @Override
    public void timeout() {
        super.timeout();

        if (this.step == 2) {
            // do discovery step
            sendPacket(this.codec.encodePath("device/name"));
            sendPacket(this.codec.encodePath("device/identity/product"));

        } else if (this.step == 3) {
            // Liveness is checked only every 4th tick: if no message of any kind arrived since the
            // last check, the connection is treated as timed out and the rest of this tick is
            // skipped.
            if (this.pingCounter % 4 == 0) {
                if (this.replyCount == 0) {
                    this.onTimeout();
                    return;
                }
                this.replyCount = 0;
            }

            // pingCounter runs 0..25, so the subscription is re-sent every 26th tick in place of a
            // ping; the reset to 0 also restarts the modulo-4 liveness schedule.
            if (this.pingCounter == 25) {
                //refresh subscription
                sendPacket(this.subscribePayload);
                this.pingCounter = 0;
            } else {
                sendPacket(this.pingPayload);
            }

            this.pingCounter++;
        }
    }

    @Override
    public final void onReceive(byte[] data, int length, java.net.InetAddress srcAddress, int srcPort) {
        this.codec.decode(data, length, this);
    }

    @Override
    public final void onMessage(String path, DevsonArray params) {

        // Every decoded leaf counts as a reply, including errors, so a single datagram with many
        // leaves adds many to replyCount.
        this.replyCount++;

        // Error replies are handled here and never reach the model as normal values; only code 424
        // is acted on.
        if (path.startsWith("osc/error")) {
            int errorCode = params.getInt(0);
            if (errorCode == 424) {
                if (this.step != 3) return;

                // For code 424 the error path carries the original path after the prefix, so the
                // model receives e.g. "rx1/name" with a single -1 argument.
                path = path.replace("osc/error/", "");

                this.model.handleMessage(path, new DevsonArray().pushInt(-1));
            }
            return;
        }

        if (this.step == 2) {
            if (path.equals("device/name")) {
                String name = params.getString(0, "");
                BindingHelper.setIfChanged(super.transport.name, name, null);
            }

            // The model is selected only once per connection; later product replies are ignored
            // until onTimeout clears it.
            if (path.equals("device/identity/product") && this.model == null) {
                String product = params.getString(0, "");
                this.selectModel(product);
            }

            // Both the model and a non-empty device name are required before subscribing, so the
            // name and product replies may arrive in either order.
            if (this.model != null && !super.transport.name.getValue().isEmpty()) {
                this.subscribePayload = this.model.buildSubscription().buildPayload();
                this.sendPacket(this.subscribePayload);
                this.step = 3;
                this.setState(new StatusEvent(ConnectionState.CONNECTED));
                return;
            }
        }

        // Outside step 3 the model may still be null, so nothing below may run before the
        // handshake finishes.
        if (this.step != 3) return;

        this.model.handleMessage(path, params);
    }

    /**
     * Per-model state machine: builds the initial OSC subscription and
     * dispatches incoming OSC paths into the parameter bindings the
     * model owns.
     */
    abstract class DeviceModel {

        public abstract int getChannelCount();

        public SubscriptionBuilder buildSubscription() {
            SubscriptionBuilder builder = new SubscriptionBuilder(ReceiverDevice.this.codec);
            // Every binding path is subscribed at the default 5000 interval, including pairs whose
            // model is null.
            for (Pair<String, Model<?>> binding : this.createBindings()) {
                builder.addPath(binding.first);
            }
            return builder;
        }

        public final void registerBindings() {
            for (Pair<String, Model<?>> binding : this.createBindings()) {
                // Pairs with a null model are subscribed to but never registered, so their replies
                // are dropped in handleMessage.
                if (binding.second != null) {
                    ReceiverDevice.this.bindings.put(binding.first, binding.second);
                }
            }
        }

        public void handleMessage(String path, DevsonArray params) {
            // Paths with no registered binding are silently ignored.
            Model b = ReceiverDevice.this.bindings.get(path);
            if (b != null) ReceiverDevice.this.dispatchValue(b, params);
        }

        protected abstract List<Pair<String, Model<?>>> createBindings();
    }

    /** Default model: OSC paths follow {@code rxN/parameter}, one block per channel. */
    final class MultiChannelModel extends DeviceModel {

        private final int channelCount;

        MultiChannelModel(int channelCount) {
            super();
            this.channelCount = channelCount;
        }

        @Override
        public final int getChannelCount() {
            return this.channelCount;
        }

        @Override
        public final SubscriptionBuilder buildSubscription() {
            SubscriptionBuilder b = super.buildSubscription();

            // Meter paths are subscribed at 250 but have no binding; they are consumed directly in
            // handleMessage before the binding lookup.
            for (int i = 1; i <= this.channelCount; i++) {
                b.addPathWithInterval("m/rx" + i + "/rssi", 250);
                b.addPathWithInterval("m/rx" + i + "/af", 250);
                b.addPathWithInterval("m/rx" + i + "/divi", 250);
            }

            return b;
        }

        @Override
        public final void handleMessage(String path, DevsonArray params) {
            if (path.startsWith("m/rx")) {
                // Only a single digit after "m/rx" is read, so channel numbers above 9 cannot be
                // addressed; non-digit characters fall outside 1..size and are dropped.
                if (path.length() < 5) return;
                int chId = path.charAt(4) - '0';
                if (chId < 1 || chId > ReceiverDevice.this.transport.channels.size()) return;
                Channel ch = ReceiverDevice.this.transport.channels.get(chId - 1);

                if (path.endsWith("/af")) {
                    // A missing argument falls back to -120.
                    ch.addSignalSample(params.getFloat(0, -120));
                    return;

                } else if (path.endsWith("/rssi")) {
                    ch.addNoiseSample(params.getFloat(0, -120));
                    return;

                } else if (path.endsWith("/divi")) {
                    int div = params.getInt(0);
                    byte[] data = ch.data.getValue();
                    // The 2-byte flag array is reused when it has the right length and replaced
                    // otherwise; it is set back through setValue so listeners are notified.
                    if (data.length != 2) data = new byte[2];
                    // Diversity 1 sets the first flag and 2 sets the second; any other value
                    // clears both.
                    data[0] = (byte) (div == 1 ? 1 : 0);
                    data[1] = (byte) (div == 2 ? 1 : 0);
                    ch.data.setValue(data, null);
                    return;
                }
            }

            super.handleMessage(path, params);
        }

        @Override
        protected final List<Pair<String, Model<?>>> createBindings() {
            List<Pair<String, Model<?>>> list = new ArrayList<>();

            for (int i = 1; i <= ReceiverDevice.this.transport.channels.size(); i++) {
                String chanName = "rx" + i;
                Channel ch = ReceiverDevice.this.transport.channels.get(i - 1);

                list.add(new Pair<>(chanName + "/name", ch.label));
                list.add(new Pair<>(chanName + "/mute", ch.muted));
                list.add(new Pair<>(chanName + "/gain", ch.volume));
                list.add(new Pair<>(chanName + "/frequency", ch.frequency));

                // the battery gauge is reported per transmitter under mates/txN
                String mateName = "mates/tx" + i;
                list.add(new Pair<>(mateName + "/battery/gauge", new GaugeAdapter(ch.level, ch.enabled)));
            }

            return list;
        }
    }

    /** EM6000 variant: meter values come as a combined {@code mm} array. */
    final class MixerModel extends DeviceModel {

        MixerModel() {
            super();
        }

        @Override
        public final int getChannelCount() {
            return 2;
        }

        @Override
        public final SubscriptionBuilder buildSubscription() {
            SubscriptionBuilder b = super.buildSubscription();

            // subscribe to mm
            b.addPathWithInterval("mm", 250);

            return b;
        }

        @Override
        public final void handleMessage(String path, DevsonArray params) {
            if (path.equals("mm")) {
                // Both per-channel frames must be present and at least two channel slots must
                // exist; otherwise the whole packet is dropped.
                if (params.size() != 2 || ReceiverDevice.this.transport.channels.size() < 2) return;//invalid data ignore packet

                DevsonArray ph0 = params.getArray(0);
                DevsonArray ph1 = params.getArray(1);

                applyMeterFrame(ReceiverDevice.this.transport.channels.get(0), ph0);
                applyMeterFrame(ReceiverDevice.this.transport.channels.get(1), ph1);

            } else {
                super.handleMessage(path, params);
            }
        }

        private static void applyMeterFrame(Channel ch, DevsonArray params) {
            int[] arr = params.toIntArray();
            // Frames that do not hold exactly 9 integers are skipped, leaving the channel
            // unchanged.
            if (arr.length != 9) return;

            int divi = arr[0];
            int af = arr[1];
            int rssi = arr[2];
            int peak = arr[3];
            int mute = arr[4];
            int clip = arr[5];
            int gaugeVal = arr[6];
            // Maps the raw value to a centred scale: 255 gives (256/2)-128 = 0, 0 gives 0-128 =
            // -128 with integer division.
            int gaugePct = (arr[7] + 1) / 2 - 128;
            int usRssi = arr[8];

            ch.addSignalSample(gaugePct);
            // The noise sample is the larger of the two values after conversion.
            ch.addNoiseSample(Math.max(toDecibels(divi), toDecibels(rssi)));

            byte[] data = ch.data.getValue();
            if (data.length != 2) data = new byte[2];
            data[0] = (byte) (mute == 1 ? 1 : 0);
            data[1] = (byte) (clip == 1 ? 1 : 0);
            ch.data.setValue(data, null);
        }

        private static float toDecibels(int val) {
            // Raw 255 maps to 0 dB and each step is half a dB, so 215 gives -20.0.
            return (val - 255) / 2.f;
        }

        @Override
        protected final List<Pair<String, Model<?>>> createBindings() {
            List<Pair<String, Model<?>>> list = new ArrayList<>();

            for (int i = 1; i <= ReceiverDevice.this.transport.channels.size(); i++) {
                String chanName = "rx" + i;
                Channel ch = ReceiverDevice.this.transport.channels.get(i - 1);

                list.add(new Pair<>(chanName + "/name", ch.label));
                list.add(new Pair<>(chanName + "/audio_mute", ch.muted));
                list.add(new Pair<>(chanName + "/carrier", ch.frequency));

                list.add(new Pair<>(chanName + "/skx/gain", new GainAdapter(ch.volume, ch.enabled)));
                list.add(new Pair<>(chanName + "/skx/battery", new BatteryAdapter(ch.level)));
            }

            return list;
        }
    }

    /**
     * Match the device product id to a concrete model and configure
     * channel slots accordingly. An unknown product id clears the model
     * and reports an error state.
     */
    private void selectModel(String product) {

        // Prefix match on the 2- and 4-channel product ids, case-insensitive exact match for the
        // alternative names.
        if (product.startsWith("EWDX2CH") || product.equalsIgnoreCase("EWDXEM2")) {
            this.model = new MultiChannelModel(2);

        } else if (product.startsWith("EWDX4CH") || product.equalsIgnoreCase("EWDXEM4")) {
            this.model = new MultiChannelModel(4);

        } else if (product.equalsIgnoreCase("EM6000")) {
            this.model = new MixerModel();

        } else {
            this.model = null;
            this.setState(new StatusEvent(ConnectionState.ERROR, "Unknown model: '" + product + '\''));
            return;
        }

        // Order matters here: channels must exist before registerBindings reads channel fields,
        // and the old map is cleared so bindings of a previous model do not survive.
        super.transport.displayName.setValue(product, null);

        this.setupChannels(this.model.getChannelCount());
        this.bindings.clear();
        this.model.registerBindings();
    }

    /**
     * Set the channel count to {@code count} and initialise every
     * inactive channel with its number and default field values.
     */
    private void setupChannels(int count) {
        final LinearAxis axis = new LinearAxis(0, 100, 10);
        final LinearAxis volAxis = new LinearAxis(-3, 42, 3, " dB", 0, "Out-Gain", 0);

        super.transport.setChannelCount(count);

        synchronized (super.transport.channels) {
            int i = 1;
            for (Channel ch : super.transport.channels) {
                // Channels that are already active keep their settings; only inactive slots are
                // numbered and reset.
                if (ch.isActive()) continue;

                // Numbers are given consecutively to the inactive slots only, starting at 1.
                ch.state = i++;

                ch.signalFloor = -100;
                ch.noiseFloor = -100;

                //setup bindings
                ch.configure(NonNullBinding.wrap(DataAdapter.ofNumber(0, axis)), 10, 30);
                ch.volume = NonNullBinding.wrap(DataAdapter.ofNumber(0.f, volAxis));

                //init names
                ch.refresh();
            }
        }
    }


    /**
     * Push a freshly-decoded OSC payload into the target model binding,
     * converting it to the type of the binding's currently-held value;
     * an empty payload sets the binding to {@code null}.
     */
    final void dispatchValue(Model target, DevsonArray params) {
        Object oldVal = target.getValue();

        if (params.size() == 0) {
            target.setValue(null, null);
            return;
        }

        // Only the first argument is used; it is converted to the type of the value the binding
        // already holds, or kept as decoded when the binding holds null.
        Object newVal = params.values.get(0);
        try {
            // A failed conversion leaves the binding unchanged.
            newVal = this.converter.convert(newVal, newVal.getClass(), oldVal != null ? oldVal.getClass() : newVal.getClass());
            BindingHelper.setIfChanged(target, newVal, null);
        } catch (DevsonException e) {
            //ignore type conversion error
        }
    }


    /**
     * Helper for building the OSC {@code subscribe} payload. Multiple
     * paths sharing the same {@code (min, max)} are coalesced into one
     * JSON subtree.
     */
    static final class SubscriptionBuilder {

        private final List<SubscriptionEntry> entries = new ArrayList<>();
        private final MessageCodec codec;

        public SubscriptionBuilder(MessageCodec codec) {
            this.codec = codec;
        }

        public final void addPath(String path) {
            this.addPathWithInterval(path, 5000);
        }

        public final void addPathWithInterval(String path, int minInterval) {
            // Entries are keyed by interval with max always 0, so all paths sharing an interval go
            // into one subtree.
            for (SubscriptionEntry entry : this.entries) {
                if (entry.min == minInterval && entry.max == 0) {
                    entry.paths.add(path);
                    return;
                }
            }

            SubscriptionEntry entry = new SubscriptionEntry();
            entry.paths.add(path);
            entry.min = minInterval;
            entry.max = 0;
            this.entries.add(entry);
        }

        public final byte[] buildPayload() {
            DevsonArray params = new DevsonArray();

            for (SubscriptionEntry entry : this.entries) {
                JsonObject p = new JsonObject();

                for (String path : entry.paths) {
                    // Each path is built as its own tree and merged, so paths sharing leading
                    // segments end up under one key.
                    JsonObject po = MessageCodec.buildTree(path, new DevsonArray().setNull());
                    mergeInto(p, po);
                }

                JsonObject conf = new JsonObject();
                conf.putInt( "min", entry.min );
                conf.putInt( "max", entry.max );
                // Each entry carries its own rate settings under the "#" key; the lifetime of 30
                // is why the subscription is re-sent periodically.
                conf.putInt( "lifetime", 30 );

                p.putObject("#", conf);

                params.add(p);
            }

            return this.codec.encodeValue("osc/state/subscribe", params);
        }

        private static void mergeInto(JsonObject target, JsonObject merge) {
            for (Map.Entry<String, DevsonArray> entry : merge.entries.entrySet()) {
                JsonObject targetChild = target.getObject(entry.getKey());
                // When the key already exists the two subtrees are merged recursively; otherwise
                // the new branch is inserted as is, so a later leaf at an existing key is never
                // overwritten.
                if (targetChild != null) {
                    JsonObject childObject = entry.getValue().getObject(0);
                    mergeInto(targetChild, childObject);
                } else {
                    target.entries.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    static final class SubscriptionEntry {
        public int min;
        public int max;

        public final List<String> paths = new ArrayList<>();

        private SubscriptionEntry() {}
    }

    /**
     * Writes values into the source binding after converting them with
     * {@link #toSource(Object)}.
     */
    static class ParamAdapter<T> extends DelegatingModel {

        public ParamAdapter(Model source) {
            super(source);
        }

        private void writeValue(String value, Object origin) {
            BindingHelper.setIfChanged(this.source, this.toSource(value), origin);
        }

        @Override
        public final Object fromSource(Object val) {
            // Reads through this adapter always yield the constant "x"; only writes reach the
            // source.
            return "x";
        }

        @Override
        public void setValue(Object value, Object origin) {
            this.writeValue((String) value, origin);
        }
    }

    /**
     * {@link ParamAdapter} for the transmitter gain that also sets the
     * paired flag to whether a non-empty value was received.
     */
    static final class GainAdapter extends ParamAdapter {

        private final Model<Boolean> muteParam;

        public GainAdapter(Model<Float> param, Model<Boolean> muteParam) {
            super(param);
            this.muteParam = muteParam;
        }

        private Float readGain(String value) {
            // The paired flag is true exactly when a non-empty gain string arrives.
            BindingHelper.setIfChanged(this.muteParam, !value.isEmpty(), null);
            return (Float) super.toSource(value);
        }

        @Override
        public final Object toSource(Object newVal) {
            return this.readGain((String) newVal);
        }
    }

    /**
     * {@link ParamAdapter} parsing textual battery values into a number:
     * {@code "low"} maps to 10, otherwise the last character (e.g. a
     * percent sign) is stripped and the rest parsed; {@code null}, empty
     * or unparseable values map to 0.
     */
    static final class BatteryAdapter extends ParamAdapter {
        public BatteryAdapter(Model param) {
            super(param);
        }

        private static Integer parseBattery(String str) {
            if (str == null || str.isEmpty()) return 0;

            if (str.equals("low")) return 10;

            try {
                // Drops the last character before parsing, so "80%" gives 80.
                return Integer.parseInt(str.substring(0, str.length() - 1));
            } catch (NumberFormatException t) {
                // ignore unparseable battery data
            }

            return 0;
        }

        @Override
        public final Object toSource(Object newVal) {
            return parseBattery((String) newVal);
        }
    }

    /**
     * {@link DelegatingModel} that reports {@code -1} while the paired
     * {@code flagParam} is false. On write, a negative value clears the
     * flag and is stored as {@code 0}; any other value sets the flag.
     */
    static final class GaugeAdapter extends DelegatingModel {

        private final Model<Boolean> flagParam;

        public GaugeAdapter(Model<Integer> param, Model<Boolean> flagParam) {
            super(param);
            this.flagParam = flagParam;
        }

        private Integer readGauge(Integer val) {
            // While the flag is false, readers see -1 whatever the stored level.
            return flagParam.getValue() ? val : -1;
        }

        private Integer validateGauge(Integer val) {
            // A negative value is stored as 0 and clears the flag, so -1 round-trips as "no
            // gauge".
            boolean flag = val >= 0;
            BindingHelper.setIfChanged(this.flagParam, flag, null);
            return flag ? val : 0;
        }

        @Override
        public final Object fromSource(Object val) {
            return readGauge((Integer) val);
        }

        @Override
        public final Object toSource(Object newVal) {
            return validateGauge((Integer) newVal);
        }
    }
}
