/*
 * Base for MIDI control surfaces. Each incoming MIDI event handler forwards the event to every
 * listener in list order while holding a lock on the list. Subclasses supply their controls
 * through accepts(), which attach() installs into a ControllerManager after clearing the manager's
 * assigned controls. Subclasses may also bind actions in setup() and do work between start() and
 * stop(). tick() advances the child tickers.
 */
package blob.surface;

import blob.util2.Promise;
import blob.midi4.MidiBuffer;
import blob.control3.Control;
import blob.controllers.ControllerManager;
import blob.device.MidiDevice2;
import blob.device.MidiSender;
import blob.devson.JsonObject;
import blob.connection.ConnectionOwner;
import blob.midi4.Ticker;
import blob.midi.MidiReceiver;
import blob.mixservice.ServiceContext;
import blob.module.SurfaceModule;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class SurfaceBase implements MidiReceiver, ConnectionOwner
{
    /**
     * A copy-on-write list, and every add, remove and dispatch also synchronizes on it. Because
     * the lock is held while callbacks run, another thread that adds or removes a listener waits
     * until the current dispatch finishes.
     */
    public final List<MidiReceiver> listeners = new CopyOnWriteArrayList<>();

    protected final MidiDevice2 context;

    /**
     * tick() advances these in index order.
     */
    public List<Ticker> children = new ArrayList<>();

    public SurfaceBase(MidiDevice2 context)
    {
        this.context = context;
    }

    /**
     * ChannelSurface returns 1 and ClockSurface returns 0.
     */
    public abstract int getTypeId();

    /**
     * Binds actions from the module to the controls; does nothing by default.
     * */
    public void setup(SurfaceModule module){}

    /**
     * init
     * */
    public void start(){}

    /**
     * shutdown
     * */
    public void stop(){}

    @Override
    public final void tick()
    {
        // The size is read once, so the loop visits, by index, the children that were present when
        // tick() started.
        int count = children.size();
        for(int i=0; i<count;i++){
            children.get(i).tick();
        }
    }

    /**
     * Replaces the manager's assigned controls with this surface's controls; the executor becomes
     * a listener only when removePrevious is true and it is not one already, as the device copies
     * the previous surface's listeners over before attaching.
     */
    public void attach(SurfaceBase prev, ControllerManager controllers, boolean removePrevious)
    {
        controllers.removeAssigned();

        // accepts() builds a new list on each call in the shown subclasses, so each attach adds
        // new control objects to the manager.
        for(Control ctrl : accepts(controllers.executor))
        {controllers.addController(ctrl);}

        /* register the executor as listener
        * */
        if(removePrevious==true)
        {
            SurfaceModule executor = controllers.executor;
            // The contains check keeps the executor from being added twice when the list already
            // holds it.
            if(!listeners.contains(executor))
                addListener(executor);
        }
    }

    public final void addListener(MidiReceiver l)
    {synchronized (listeners){listeners.add(l);}}

    public final void addListeners(List<MidiReceiver> al)
    {synchronized (listeners){listeners.addAll(al);}}

    public final void removeListener(MidiReceiver l)
    {synchronized (listeners){listeners.remove(l);}}

    public abstract List<Control> accepts(ServiceContext executor);

    /**
     * Not final, unlike most handlers here, so subclasses may override it; ChannelSurface
     * overrides onControlChange in the same way.
     */
    @Override
    public void onSysex(MidiBuffer e)
    {

        synchronized (listeners)
        {
            for(MidiReceiver l : listeners)
            {l.onSysex(e);}
        }
    }

    @Override
    public final void onNoteOff(int channel, int key, int data)
    {

        synchronized (listeners)
        {
            for(MidiReceiver l : listeners)
            {l.onNoteOff(channel, key, data);}
        }
    }

    /**
     * ChannelSurface overrides this method and drops one message before calling it.
     */
    @Override
    public void onControlChange(int channel, int controller, int data)
    {
        synchronized (listeners)
        {
            for(MidiReceiver l : listeners)
            {l.onControlChange(channel, controller, data);}
        }
    }

    @Override
    public final void onNoteOn(int channel, int note, int velocity)
    {
        synchronized (listeners)
        {
            for(MidiReceiver l : listeners)
            {l.onNoteOn(channel, note, velocity);}
        }
    }

    @Override
    public final void onPolyPressure(int channel, int note, int pressure)
    {
        synchronized (listeners)
        {
            for(MidiReceiver l : listeners)
            {l.onPolyPressure(channel, note, pressure);}
        }
    }

    @Override
    public final void onProgramChange(int channel, int pressure)
    {
        synchronized (listeners)
        {
            for(MidiReceiver l : listeners)
            {l.onProgramChange(channel, pressure);}
        }
    }

    @Override
    public final void onPitchBend(int channel, int keyPressure)
    {
        synchronized (listeners)
        {
            for(MidiReceiver l : listeners)
            {l.onPitchBend(channel, keyPressure);}
        }
    }

    @Override
    public final void onChannelPressure(int channel, int pressure)
    {
        synchronized (listeners)
        {
            for(MidiReceiver l : listeners)
            {l.onChannelPressure(channel, pressure);}
        }
    }

    @Override
    public final void onRpn(int channel, int control1, int control2)
    {
        synchronized (listeners)
        {
            for(MidiReceiver l : listeners)
            {l.onRpn(channel, control1, control2);}
        }
    }

    @Override
    public final void onNrpn(int channel, int program, int control)
    {
        synchronized (listeners)
        {
            for(MidiReceiver l : listeners)
            {l.onNrpn(channel, program, control);}
        }
    }

    @Override
    public final void onTempo(int value)
    {
        synchronized (listeners)
        {
            for(MidiReceiver l : listeners)
            {l.onTempo(value);}
        }
    }

    /**
     * By default returns the name unchanged.
     */
    public String mapName(String n)
    {return n;}

     /**
      * By default reports false and leaves the message untouched.
      */
     public boolean migrateConfig(JsonObject msg)
    {return false;}

    /**
     * The default result is a promise that is already resolved with a null value.
     */
    public Promise<Void> createResult(MidiSender<?> out)
    {return Promise.resolved(null);}
}
