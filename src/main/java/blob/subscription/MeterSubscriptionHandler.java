/*
 * Samples mixer meters on a PressTimer and sends the sink one data message per MeterSubscription.
 * On each tick, publish walks each subscription's items and appends their readings to one shared
 * FloatBuffer2. It records each item's slice as a MeterRange, lets the subscription encode them,
 * then resets the buffer. Subscriptions with analyzer items (type 10) switch analysis on and off
 * through the transport codec as they come and go. The timer starts with the first meter and is
 * cancelled when the last is removed. A subscribe carrying a new interval restarts it with that
 * period. attach must precede subscribe, since enable, disable and publish use the data source.
 */
package blob.subscription;

import blob.data.FloatBuffer2;
import blob.binding3.FloatProperty;
import blob.devson.JsonObject;
import blob.mixer37.MixerBase;
import blob.effect7.BaseEffect;
import blob.log.LogDispatcher;
import blob.mixservice.ServiceContext;
import blob.press.PressTimer;
import blob.rfdevice.Channel;
import blob.rfdevice.RfDevice;
import blob.rfdevice.RfDeviceManager;
import blob.sync2.ConnectionListener;
import blob.track.Track;
import blob.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public final class MeterSubscriptionHandler
{
    private MixerBase<?> dataSource;
    private ServiceContext sessionInfo;
    private final PressTimer sampler;
    private final List<MeterSubscription> meters = new ArrayList<>();
    /**
     * Reused by every publish; ranges are valid only until count is reset after each message.
     */
    private final FloatBuffer2 buffer = new FloatBuffer2();
    /**
     * Appends one value (-100 for a disabled channel or one without pre sends) or two, the second
     * being post sends when the route is enabled and post sends exist.
     */
    private final ValueWriter positiveValueWriter = (channel, buffer) ->
    {
        FloatProperty pre = channel.getPreSends(), post = channel.getPostSends();
        if(!channel.isEnabled() || pre == null)
        {
            buffer.add(-100F);
            return;
        }
        buffer.add(pre.getValue());
        if(channel.route.enabled && post != null)
        {
            buffer.add(post.getValue());
        }
    };
    /**
     * After the level values, appends gate state and input, or -100 and 0 when only dynamics
     * exists, then dynamics state and input. With both effects and a routed channel that is 2+2+2
     * = 6 values, and with neither it is just the level values.
     */
    private final ValueWriter pairWriter = (channel, buffer) ->
    {
        positiveValueWriter.add(channel, buffer);

        BaseEffect gate = channel.getGate(), dynamics = channel.getDynamics();
        if(gate == null && dynamics == null)
        {
            return;
        }

        if(gate == null)
        {
            buffer.add(-100F);
            buffer.add(0F);
        }
        else
        {
            buffer.add(gate.state.getValue());
            writeProperty(buffer, gate.inputs);
        }

        if(dynamics == null)
        {
            return;
        }

        buffer.add(dynamics.state.getValue());
        writeProperty(buffer, dynamics.inputs);
    };

    /**
     * Inputs with a source are converted through that source's toDb; others are written as stored.
     */
    private static void writeProperty(FloatBuffer2 buffer, FloatProperty inputs)
    {
        if(inputs.source == null)
        {
            buffer.add(inputs.getValue());
        }
        else
        {
            buffer.add(inputs.source.toDb(inputs.getValue()));
        }
    }

    private final ConnectionListener sink;

    public MeterSubscriptionHandler(ConnectionListener sink)
    {
        // Instance initializers, including interval = 100 below, run before this body, so the
        // timer starts with period 100.
        this.sampler = new PressTimer(interval);
        this.sink = sink;
        sampler.listener = this::publish;
    }

    public final void attach(MixerBase<?> dataSource, ServiceContext sessionInfo)
    {
        this.dataSource = dataSource;
        this.sessionInfo = sessionInfo;
    }

    public final void detach()
    {
        // The timer is cancelled before taking the lock so no further ticks publish while the list
        // is cleared.
        sampler.cancel();
        synchronized(this)
        {
            for(MeterSubscription m : meters)
            {
                if(m.hasSpecialItem())
                {
                    disable();
                }
            }
            meters.clear();
        }
    }

    private int interval = 100;

    public final void subscribe(MeterSubscription meter)
    {
        LogDispatcher.info("MeterSubscriptionHandler", "Subscribe metering " + meter.id);

        // Checked before the empty-items test, so even a removal request changes the rate and
        // restarts the timer.
        if(interval != meter.interval)
        {
            interval = meter.interval;
            sampler.period = meter.interval;
            sampler.cancel();
            sampler.start();
        }

        // An empty item list acts as unsubscribe for that id.
        if(meter.items.isEmpty())
        {
            unsubscribe(meter.id);
            return;
        }

        synchronized(this)
        {
            for(MeterSubscription m : meters)
            {
                if(m.id == meter.id)
                {
                    boolean hadSpecial;
                    // Analysis is toggled only when the analyzer presence changes; items and
                    // binary are replaced, while the stored path and interval stay.
                    if(!(hadSpecial = m.hasSpecialItem()) && meter.hasSpecialItem())
                    {
                        enable();
                    }
                    else if(hadSpecial && !meter.hasSpecialItem())
                    {
                        disable();
                    }
                    m.binary = meter.binary;
                    m.items = meter.items;
                    return;
                }
            }

            if(meter.hasSpecialItem())
            {
                enable();
            }
            meters.add(meter);
            // Only the first added meter starts the timer; later ones share its ticks.
            if(meters.size() == 1)
            {
                this.sampler.start();
            }
        }
    }

    public final void unsubscribe(int id)
    {
        LogDispatcher.info("MeterSubscriptionHandler", "Unsubscribe metering " + id);
        synchronized(this)
        {
            CollectionUtils.removeIfExec(meters, m -> m.id == id, m ->
            {
                if(m.hasSpecialItem())
                {
                    disable();
                }
            });
            if(meters.isEmpty())
            {
                sampler.cancel();
            }
        }
    }

    private void enable()
    {
        // A new codec is created for each call; the caller decides when via hasSpecialItem.
        dataSource.getTransport().createCodec().onNoteOn(3, new int[0]);
    }

    private void disable()
    {
        dataSource.getTransport().createCodec().onNoteOff(3, new int[0]);
    }

    private void publish()
    {
        JsonObject json = new JsonObject();
        synchronized(this)
        {
            for(MeterSubscription meter : meters)
            {
                JsonObject o = new JsonObject();
                // Each meter's message carries its own body and path.
                json.putObject("body", o);
                json.putString("path", meter.path);

                List<MeterRange> refs = new ArrayList<>();
                int total = 0;
                for(int i = 0; i < meter.items.size(); i++)
                {
                    MeterItem code = meter.items.get(i);
                    // s and e bracket what this item appended, so its range can be cut out of the
                    // shared buffer.
                    int s = buffer.count;
                    if(code.type == 0) // channel level
                    {
                        writeValue(code, positiveValueWriter);
                    }
                    else if(code.type == 1) // channel level with gate and dynamics
                    {
                        writeValue(code, pairWriter);
                    }
                    else if(code.type == 11) // rf device channel
                    {
                        writeRfLevel(code);
                    }
                    else if(code.type == 10) // analyzer
                    {
                        if(dataSource.rta == null)
                        {
                            // With no analyzer available the item is skipped entirely and gets no
                            // range.
                            continue;
                        }
                        buffer.addAll(dataSource.rta.values.getValue());
                    }
                    int e = buffer.count;
                    // The item's code is stored as typeId; an unknown type or an out-of-range
                    // channel yields an empty range.
                    refs.add(new MeterRange(code.code, buffer, s, e));
                    total += e - s;
                }
                meter.writeTo(o, refs, total);

                sink.notifyData(json);
                // Reset after each message, so the next meter's ranges start again at zero.
                buffer.count = 0;
            }
        }
    }

    private void writeRfLevel(MeterItem code)
    {
        // The code packs the device index in bits 8..15 and the channel position in bits 0..7:
        // 0x0203 gives device 2, channel 3.
        int rfDeviceIndex = code.code >> 8 & 0xff;
        int channelIndex = code.code & 0xff;
        RfDeviceManager device = sessionInfo.getNetwork();
        for(int i = 0; i < device.devices.size(); i++)
        {
            RfDevice d = device.devices.get(i);
            // Devices are matched by their index field, channels by list position.
            if(rfDeviceIndex != d.index)
            {
                continue;
            }
            for(int j = 0; j < d.channels.size(); j++)
            {
                Channel c = d.channels.get(j);
                if(j == channelIndex)
                {
                    buffer.add(c.signalHistory.getValue());
                    buffer.add(c.noiseHistory.getValue());
                    int b = decodeBits(c.data.getBytes());
                    // A found channel appends three values: signal, noise and the packed bits.
                    buffer.add(b);
                    return;
                }
            }
        }
        // No match appends two -100 values instead of three.
        buffer.add(-100F);
        buffer.add(-100F);
    }

    /**
     * Packs the low two bits of each byte into successive bit pairs, first byte lowest: bytes
     * {1,2,3} give 1 + 2<<2 + 3<<4 = 57.
     */
    private static int decodeBits(byte[] buf)
    {
        int mask = 0;
        int bi = 0;
        for(int i = 0; i < buf.length; i++)
        {
            mask |= (buf[i] & 3) << bi;
            bi += 2;
        }
        return mask;
    }

    private void writeValue(MeterItem code, ValueWriter writer)
    {
        int i = code.code;
        Track[] channels = dataSource.channels;
        // An index outside the track array appends nothing, leaving an empty range.
        if(i >= 0 && i < channels.length)
        {
            Track c;
            if(!(c = channels[i]).isEnabled())
            {
                // A disabled track contributes a single -100 whatever the writer would add.
                buffer.add(-100F);
                return;
            }
            writer.add(c, buffer);
        }
    }

    interface ValueWriter
    {
        void add(Track channel, FloatBuffer2 buffer);
    }

    /**
     * A slice [start, end) of a shared buffer belonging to one meter item.
     */
    public static final class MeterRange
    {
        public final int typeId;
        public FloatBuffer2 values;
        public int start, end;

        public MeterRange(int typeId, FloatBuffer2 values, int start, int end)
        {
            this.typeId = typeId;
            this.values = values;
            this.start = start;
            this.end = end;
        }
    }
}
