/*
 * Base for controls that display text. The label template is expanded by the first enabled binding
 * of the single text slot, and the first line of the result is handed to showText, which
 * subclasses implement. setName swaps the template and redraws only when the label changed and the
 * control is active. Incoming MIDI and model notifications are ignored.
 */
package blob.control3;

import blob.slots4.ActionSlot;
import blob.binding.Binding;
import blob.devson.JsonObject;
import blob.device.MidiDevice2;
import blob.model3.Model;
import blob.mixservice.ServiceContext;
import blob.lcdpanel.Named;

import java.util.Objects;

public abstract class TextControl extends Control implements Named {

    /**
     * Template expanded for each binding; also the text that Named reports and sets.
     */
    public String label = "[value]";
    protected final int slot;
    private final String tag;

    public TextControl(ServiceContext sc, MidiDevice2 owner, String name, int index, String tag) {
        super(sc, owner);
        this.tag = tag;
        this.slot = index;
        this.type = -1;
        setEventType(-1);
        this.name = name;
    }

    // Implementation

    @Override
    public final boolean load(JsonObject sett) {
        this.name = sett.getString("name", this.name);
        this.label = sett.getString("label", this.label);
        return loadActions(sett);
    }

    @Override
    protected final void saveSettings(JsonObject sett) {
        sett.putString("label", this.label);
    }

    @Override
    protected final void createActions() {
        this.slots.add(new ActionSlot("main", "Text", 100, new int[] { 0 }, new int[] { 0 }, false));
    }

    // Trivial

    @Override
    public final Model<?> getModel() { return null; }
    @Override
    public final String getUid() { return this.tag; }
    @Override
    public final void notifyValue(Object source, int value, boolean fire) { }
    @Override
    public final void refresh() { updateValue(); }

    // Text

    @Override
    public void updateValue() {
        for(blob.control4.Control c : this.slots.get(0).layers) {
            if(!c.isEnabled()) continue;
            // Only the first enabled binding is used; with none enabled, nothing is shown.
            String[] res = c.expandTemplate(this.label).split("\\n");
            if(res.length == 0) return;
            // Infinity and micro signs become "Inf" and "u" before display.
            String txt = res[0].replace("\u221e", "Inf").replace("\u03bc", "u");
            showText(txt);
            break;
        }
    }

    protected abstract void showText(String txt);
    @Override
    protected final void applyValue(int value) {}

    // Named

    @Override
    public final String getDisplayText() { return this.label; }
    @Override
    public final void setName(String name) {
        // Compared before assigning, so setting the same label does not redraw.
        boolean update = !Objects.equals(this.label, name);
        this.label = name;
        if(update && isActive()) updateValue();
    }

}
