package blob.lcdcolor;

import blob.control3.Control;
import blob.device.MidiDevice2;
import blob.devson.JsonObject;
import blob.mixer31.MixerColor;
import blob.mixservice.ServiceContext;
import blob.model3.Model;
import blob.slots4.ActionSlot;

/**
 * The colour of one LCD strip of a surface: it shows the colour of the channel its action is bound
 * to, through the surface's colour feature.
 */
public final class LcdColor extends Control {

    private final int strip;
    private final String uid;
    private final ColorFeature feature;

    public LcdColor(ServiceContext context, MidiDevice2 device, int strip, String uid, ColorFeature feature) {
        super(context, device);
        this.strip = strip;
        this.uid = uid;
        this.feature = feature;
        this.name = "LCD color " + (strip + 1);
        type = -1;
        setEventType(-1);
    }

    @Override
    protected void createActions() {
        slots.add(new ActionSlot("main", "Main", 100, new int[]{0}, new int[]{0}, false));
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
    public void refresh() {
        updateValue();
    }

    /** Shows the colour of the bound channel, or an unlit strip while nothing is bound. */
    @Override
    public void updateValue() {
        blob.control4.Control key = slots.get(0).layers.firstLayer();
        MixerColor color = null;
        if (key != null) {
            Model<MixerColor> preset = key.getPreset();
            color = preset == null ? null : preset.getValue();
        }
        feature.setColor(strip, color);
    }

    /** The strip keeps no settings of its own: its colour follows the bound channel. */
    @Override
    protected void saveSettings(JsonObject obj) {
        obj.putString("name", name);
    }

    /** A value the device sends for the strip is answered with the colours, so it shows them. */
    @Override
    protected void applyValue(int value) {
        feature.refresh();
    }
}
