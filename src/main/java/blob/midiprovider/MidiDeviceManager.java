/*
 * Polls javax.sound.midi each time its PressTimer times out; the timer is built with a
 * three-second value. It keeps one output holder and one input holder for each device info that
 * supports receivers or transmitters. Each poll creates holders for newly listed devices, gives
 * them names and unique serials, wraps them in MidiOutputPort or MidiInputPort drivers over a
 * shared MidiDeviceRef, and reports them to the host listener. Infos that are no longer listed are
 * reported as removed, dropped from the maps and closed. startHost starts polling; stop cancels it
 * and closes every holder.
 */
package blob.midiprovider;

import blob.settings3.SystemProperties;
import blob.util.OsUtils;
import blob.util.Supplier;
import blob.press.PressTimer;
import blob.timeout.PeriodicTask;
import blob.controllers.CollectionListener;
import blob.controllers.ControllerHost;
import blob.controllers.MidiManager;
import blob.device.DriverHolder;
import blob.device.MidiForwarder;
import blob.device.MidiSender;
import blob.log.Log;
import blob.midifilter.DefaultMidiFilter;
import blob.midifilter.LinuxMidiNameFilter;
import blob.midifilter.MidiNameFilter;
import blob.midiport.MidiDeviceRef;
import blob.midiport.MidiInputPort;
import blob.midiport.MidiOutputPort;
import blob.timeout.TimeoutListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;

public class MidiDeviceManager implements ControllerHost, TimeoutListener
{
    /**
     * Replaced by LinuxMidiNameFilter on Linux unless the disableLinuxMidiFix system property is
     * true.
     */
    private Supplier<MidiNameFilter> filterFactory = MidiNameFilter::new;

    private final CollectionListener registry;

    /**
     * Both maps are keyed by MidiDevice.Info, so a device offering both directions appears in each
     * map.
     */
    private final Map<MidiDevice.Info, MidiSender<?>> outputs = new HashMap<>();
    private final Map<MidiDevice.Info, MidiForwarder> inputs = new HashMap<>();

    private final PeriodicTask ticker = new PressTimer(0, (int) TimeUnit.SECONDS.toMillis(3));

    private static final Log log = new Log(1, MidiDeviceManager.class);

    public MidiDeviceManager(MidiManager host)
    {
        registry = host;

        ticker.listener = this;

        if (OsUtils.isLinux() && !SystemProperties.getBoolean("disableLinuxMidiFix", false))
        {
            filterFactory = LinuxMidiNameFilter::new;
        }
    }

    @Override
    public final void startHost()
    {
        ticker.start();
    }

    @Override
    public final void stop()
    {
        ticker.cancel();

        for (DriverHolder<?> d : outputs.values())
        {
            d.close();
        }
        outputs.clear();

        for (DriverHolder<?> d : inputs.values())
        {
            d.close();
        }
        inputs.clear();
    }

    @Override
    public final Collection<MidiForwarder> getControllers()
    {
        Collection<MidiForwarder> collection;

        synchronized (inputs)
        {
            // Returns a copy so callers can iterate while a poll adds or removes holders.
            collection = new ArrayList<>(inputs.values());
        }

        return collection;
    }

    @Override
    public final Collection<MidiSender<?>> getSlots()
    {
        Collection<MidiSender<?>> collection;

        synchronized (outputs)
        {
            collection = new ArrayList<>(outputs.values());
        }

        return collection;
    }

    @Override
    public void timeout()
    {
        refreshDevices();
    }

    private void refreshDevices()
    {
        List<MidiDevice.Info> infos = Arrays.asList(MidiSystem.getMidiDeviceInfo());

        for (MidiDevice.Info info : infos)
        {
            // A device that cannot be obtained is skipped for this poll and tried again on the
            // next one.
            MidiDevice device = openDevice(info);
            if (device == null)
            {
                continue;
            }

            // One ref is shared by the output and the input driver of this device, so its open
            // count covers both directions.
            MidiDeviceRef deviceRef = new MidiDeviceRef(device);

            // getMaxReceivers returns -1 for unlimited, so any non-zero value means the device
            // accepts output; hasOutput keeps an existing holder for this info.
            if (device.getMaxReceivers() != 0 && !hasOutput(info))
            {
                synchronized (outputs)
                {
                    DefaultMidiFilter out = new DefaultMidiFilter();

                    configurePort(deviceRef, out, outputs.values());

                    out.setDriver(new MidiOutputPort(deviceRef, out));

                    outputs.put(info, out);
                    registry.onSlotAdded(out);
                }
            }

            if (device.getMaxTransmitters() != 0 && !hasInput(info))
            {
                synchronized (inputs)
                {
                    MidiForwarder in = filterFactory.get();

                    configurePort(deviceRef, in, inputs.values());

                    in.setDriver(new MidiInputPort(deviceRef, in));

                    inputs.put(info, in);
                    registry.onControllerAdded(in);
                }
            }
        }

        List<MidiDevice.Info> removed = new ArrayList<>();

        // Removal is detected by MidiDevice.Info equality against the fresh list. An info with
        // both holders is queued twice, and its second pass through the loop below finds nothing
        // left to remove.
        for (Map.Entry<MidiDevice.Info, MidiForwarder> e : inputs.entrySet())
        {
            if (!infos.contains(e.getKey()))
            {
                registry.onControllerRemoved(e.getValue());
                removed.add(e.getKey());
            }
        }

        for (Map.Entry<MidiDevice.Info, MidiSender<?>> e : outputs.entrySet())
        {
            if (!infos.contains(e.getKey()))
            {
                registry.onSlotRemoved(e.getValue());
                removed.add(e.getKey());
            }
        }

        // Removed entries are dropped from the maps and closed.
        for (MidiDevice.Info i : removed)
        {
            DriverHolder<?> in;
            synchronized (inputs)
            {
                in = inputs.remove(i);
            }
            if (in != null)
            {
                in.close();
            }

            DriverHolder<?> out;
            synchronized (outputs)
            {
                out = outputs.remove(i);
            }
            if (out != null)
            {
                out.close();
            }
        }
    }

    /**
     * Sets the holder's display name, with any "CoreMIDI4J - " prefix cut, its vendor label, and a
     * serial of the form name-vendor-version-N. N starts at 0 and rises until no other holder
     * shares the serial; for example, with "Keys-Acme-1.0-0" and "Keys-Acme-1.0-1" already taken,
     * the new serial ends in -2.
     */
    private static void configurePort(MidiDeviceRef deviceRef, DriverHolder<?> output, Collection<? extends DriverHolder<?>> others)
    {
        MidiDevice.Info info = deviceRef.device.getDeviceInfo();

        output.name = info.getName().replace("CoreMIDI4J - ", "");;
        output.label = info.getVendor();

        // Built from the unstripped name, so the serial keeps any prefix the display name drops.
        String serial = info.getName() + "-" + output.label + "-" + info.getVersion();

        int no = 0;

        output.serialNumber = serial + "-" + no;

        boolean done = false;

        // Bump the numeric suffix until no other port has the same serial
        while (!done)
        {
            done = true;

            for (DriverHolder<?> y : others)
            {
                // Each clash restarts the scan over all other holders, because a higher suffix may
                // collide with one that was already checked.
                if (output != y && output.serialNumber.equals(y.serialNumber))
                {
                    no++;
                    output.serialNumber = serial + "-" + no;
                    done = false;
                    break;
                }
            }
        }
    }

    private boolean hasOutput(MidiDevice.Info info)
    {
        return outputs.containsKey(info);
    }

    private boolean hasInput(MidiDevice.Info info)
    {
        return inputs.containsKey(info);
    }

    /**
     * Unavailable or unknown infos yield null, which refreshDevices skips.
     */
    private static MidiDevice openDevice(MidiDevice.Info info)
    {
        try
        {
            return MidiSystem.getMidiDevice(info);
        }
        catch (MidiUnavailableException | IllegalArgumentException e)
        {
            return null;
        }
    }
}
