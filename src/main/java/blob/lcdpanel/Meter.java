/*
 * Level meter that, on each tick, reads a float property taken from the pre-sends of the track
 * behind its first slot. It maps the reading linearly onto 0 to 14 and sends it as channel
 * pressure. The scale limits come from the console meter spec. The minimum is the third bucket's
 * min and the top is the first bucket's max. The sender is cached from the session at start,
 * attach and detach so tick can run without touching the session.
 */
package blob.lcdpanel;

import blob.slots4.ActionSlot;
import blob.binding3.FloatProperty;
import blob.control3.Control;
import blob.ek.ScaleSpec;
import blob.device.MidiDevice2;
import blob.device.MidiSender;
import blob.devson.JsonObject;
import blob.model3.DataListener;
import blob.controls3.MixerControl;
import blob.mixservice.ServiceContext;
import blob.model3.Model;
import blob.rhythm.MathUtil;
import blob.track.Track;
import blob.midi4.Ticker;

final public class Meter extends Control implements DataListener, Ticker {
    public Meter(ServiceContext context, MidiDevice2 device, byte i, String label) {
        super(context, device);
        uid=label;
        index = i;
        name = "Meter-" + (i + 1);
        type = -1;
        channel = 100;
        ScaleSpec scaleSpec = context.getConsole().meters.spec;
        min = scaleSpec.getThirdBucket().min;
        // With min -60 and a top of 0, range is 60 and a reading of -15 normalizes to 0.75.
        range = scaleSpec.getFirstBucket().max-min;
    }

    @Override
    public void createActions() {
        slots.add(new ActionSlot("main", "Main", 100, new int[]{0}, new int[]{1},
                false));
    }

    @Override
    public boolean load(JsonObject c) {
        name = c.getString("name", name);
        return super.load(c);
    }

    @Override
    public Model<?> getModel() {
        return null;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public void notifyValue(Object data, int slotID, boolean render) {
        updateValue();
    }

    @Override
    public void start() {
        super.start();
        port = session.port;
    }

    @Override
    public void onAttach() {
        super.onAttach();
        port = session.port;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        port = session.port;
    }

    @Override
    public void updateValue() {
        // With no control or no track, source becomes null and tick shows the bottom of the scale.
        blob.control4.Control key = slots.get(0).layers.firstLayer();
        if (key == null) {
            source = null;
            return;
        }
        Track track = key.getFormatter();
        if (track==null) {
            source=null;
            return;
        }
        source = track.getPreSends();
    }

    @Override
    public void dataChanged(Object value, Object payload) {
        updateValue();
    }

    @Override
    public void saveSettings(JsonObject c) {
    }

    @Override
    public void applyValue(int value) {
    }

    @Override
    public void tick() {
        if (port==null) {
            return;
        }

        float rawValue=min;
        // The field is read once so the null check and the read use the same reference.
        FloatProperty source2 = source;
        if (source2 !=null) {
            rawValue = source2.getValue();
        }
        // After clamping, 0.75 becomes (int) 10.5 = 10; full scale gives 14, so 15 is never sent.
        float  normalized =(rawValue-min)/range;
        normalized = MathUtil.clamp01(normalized);
        int value = (int)(normalized*14f);
        // meter index in the high nibble, level in the low nibble
        port.channelPressure(((index & 15)<<4)|(value&15));
    }

    private final float min;
    private final float range;

    private FloatProperty source;

    private final byte index;

    private final String uid;
    private MidiSender port;
}
