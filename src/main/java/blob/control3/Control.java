/*
 * Base class for controls bound to one MIDI event type, channel and parameter; each control owns
 * an ordered list of action slots whose layers hold bound blob.control4 controls. Subclasses fill
 * the slots in createActions, which the constructor calls, and start and stop attach the control
 * to and detach it from the session as receiver and listener. Incoming MIDI callbacks pass through
 * matches, where -1 in channel or paramA acts as a wildcard, to dispatchValue, which hands the
 * value to the handler if one is set and otherwise to the subclass's applyValue. Output takes the
 * opposite path, from sendValue through sendMidi to the session's port. load and save move
 * settings and slots to and from JSON, and most slot edits and walks synchronise on this.
 */
package blob.control3;

import blob.slots4.LayerListener;
import blob.slots4.ActionSlot;
import blob.device.MidiDevice2;
import blob.device.MidiSender;
import blob.device.StateListener;
import blob.devson.DevsonArray;
import blob.devson.JsonObject;
import blob.midi.MidiReceiver;
import blob.mixservice.ServiceContext;
import blob.model3.Model;
import blob.node2.ControlNode;
import blob.registry2.ControlProvider;
import blob.rhythm.MathUtil;
import blob.util.StringUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/** Generic control that receives and sends MIDI data */
public abstract class Control
        implements StateListener, blob.control4.ControlListener, ControlNode, LayerListener, MidiReceiver {
    /**
     * ControlFactory picks the subclass by type; subclasses decide what outputMode means, with -1
     * turning Button output off.
     */
    public int type, outputMode;
    /**
     * Event code, equal to the statusByte of a parameterTypes entry: 0 note on, 1 note off, 2 CC,
     * 3 pitch, 4 note on/off, 5 poly aftertouch, 6 and 7 the 14-bit poly aftertouch and CC, 8
     * NRPN.
     */
    protected int eventType = 0;
    /**
     * A value of -1 matches any incoming channel or parameter in matchesChannelAndParam; sendMidi
     * sends nothing while channel is -1.
     */
    public int channel = -1, paramA = -1;
    /**
     * currentValue is the last value sent or received, with -1 meaning none; scale is the top of
     * the value range, set by setEventType.
     */
    protected int currentValue = -1, scale;
    /**
     * Subtracted before normalising in toNormalized; only Fader sets it above 0.
     */
    protected int offset = 0;
    protected final ServiceContext context;
    protected MidiDevice2 session;
    private boolean active;
    /**
     * Filled by createActions in a fixed order; the first slot is the default target for loading
     * and adding layers.
     */
    protected final List<ActionSlot> slots = new ArrayList<>();
    /**
     * Returned by getName as the node's identity; replaced by the uuid key on load and by
     * regenerateUuid.
     */
    private String uuid;
    public String name = "";
    private final List<ControlListener> listeners = new ArrayList<>();
    /**
     * When set, it takes incoming values in place of applyValue.
     */
    public ValueHandler handler;

    public Control(ServiceContext context, MidiDevice2 session) {
        this.uuid = StringUtils.randomUuid();
        this.context = context;
        this.session = session;
        // createActions runs before the subclass's field initialisers and constructor body, so it
        // can rely only on fields of this class, such as slots.
        createActions();
        for (ActionSlot slot : slots) {
            slot.layers.owner = this;
        }
    }

    protected abstract void createActions();

    /** Advances to the next channel or parameter value */
    public final void advance() {
        // move to next note or channel
        if (paramA == -1) {
            // Channel stops at 15, the last MIDI channel index.
            if (channel < 15) {
                // The channel stops at 15, so channel 14 becomes 15 and then stays there.
                channel++;
            }
        } else if (paramA < scale) {
            // paramA stops at scale, for example 127 for a note.
            paramA++;
        }
        // Every bound control is told to update under the same lock that slot edits take.
        synchronized (this) {
            for (ActionSlot slot : slots) {
                for (blob.control4.Control c : slot.layers) {
                    c.onUpdate();
                }
            }
        }
    }

    /**
     * Builds a new table on each call; setEventType looks up the scale here by statusByte, and
     * maxValue 16383 marks the 14-bit types.
     */
    public static ParamType[] parameterTypes() {
        // @formatter:off
        final ParamType.Range noteRange = new ParamType.Range("Note", 127);
        return new ParamType[] {
            new ParamType("Note On/Off", 4, 127, noteRange, false),
            new ParamType("Note On", 0, 127, noteRange, false),
            new ParamType("Note Off", 1, 127, noteRange, false),
            new ParamType("CC", 2, 127, new ParamType.Range("Function", 127), true),
            new ParamType("CC (14-bit)", 7, 16383, null, true),
            new ParamType("Pitch", 3, 16383, null, false),
            new ParamType("Poly Aftertouch", 5, 127, noteRange, true),
            new ParamType("Poly Aftertouch (14-bit)", 6, 16383, null, true),
            new ParamType("NRPN", 8, 16383, new ParamType.Range("Function", 16383), false)
        };
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
        // eventType -1 resets channel and paramA to 0.
        if (eventType == -1) {
            this.channel = 0;
            this.paramA = 0;
        }
        // Example: eventType 2 gives scale 127; eventType 7 gives scale 16383 and paramA -1, as do
        // 3, 6 and 8. An unknown code leaves scale as it was.
        for (ParamType type : parameterTypes()) {
            if (type.statusByte == eventType) {
                this.scale = type.maxValue;
                if (type.maxValue == 0x3fff) { // 14-bit range
                    this.paramA = -1;
                }
            }
        }
    }

    public int getEventType() {
        return eventType;
    }

    /** Returns the label */
    public final String getLabel() {
        // The channel is shown 1-based, so channel 0 reads as 1; the byte cast keeps only the low
        // 8 bits of paramA.
        String label = String.valueOf(channel + 1);
        if (eventType == 3) { // pitch bend has no parameter
            return label;
        }
        return label + " | " + StringUtils.toHex((byte) paramA);
    }

    protected final boolean isActive() {
        return active;
    }

    /**
     * Adds <code>control</code> to the first slot
     * 
     * @param control
     *            the control
     */
    public final void dispatchToFirstSlot(blob.control4.Control control) {
        synchronized (this) {
            // Needs at least one slot, since get(0) throws on an empty list.
            slots.get(0).layers.appendLayer(control);
        }
    }

    /**
     * Adds <code>control</code> to the slot whose key matches <code>key</code>
     * 
     * @param control
     *            the control
     * @param key
     *            the key
     */
    public final void processActionMessage(blob.control4.Control control, String key) {
        synchronized (this) {
            for (ActionSlot slot : slots) {
                // Only the first slot with this key gets the control; an unknown key adds nothing.
                if (slot.key.equals(key)) {
                    slot.layers.appendLayer(control);
                    return;
                }
            }
        }
    }

    /*
     * Control callback
     */
    @Override
    public final void onLayerAdded(blob.control4.Control c) {
        // Listens to the new layer, tells every UI listener, and activates the layer at once if
        // this control has already been started.
        c.addListener(this);
        synchronized (listeners) {
            for (ControlListener listener : listeners) {
                listener.onAdd(c);
            }
        }
        if (active) {
            c.activate();
        }
    }

    @Override
    public final void onLayerRemoved(blob.control4.Control c) {
        c.removeListener(this);
        synchronized (listeners) {
            for (ControlListener listener : listeners) {
                listener.onRemove(c);
            }
        }
    }

    public void start() {
        active = true;
        // From here on, the session's MIDI arrives in the on... callbacks below.
        session.addReceiver(this);
        session.addListener(this);
        synchronized (this) {
            for (ActionSlot slot : slots) {
                slot.layers.toBundle();
            }
        }
    }

    public void stop() {
        // The layers are reset while the control is still registered; the session links are
        // removed afterwards.
        active = false;
        synchronized (this) {
            for (ActionSlot slot : slots) {
                slot.layers.resetAll();
            }
        }
        session.removeReceiver(this);
        session.removeListener(this);
    }

    /** Removes this control from the session's host */
    public final void unregister() {
        session.host.removeControl(this);
    }

    /*
     * UI
     */
    /** Removes a callback */
    public final void removeListener(ControlListener callback) {
        synchronized (listeners) {
            listeners.remove(callback);
        }
    }

    /** Adds a callback */
    public final void addListener(ControlListener callback) {
        synchronized (listeners) {
            listeners.add(callback);
        }
    }

    /*
     * Navigation
     */
    @Override
    public final String getCategory() {
        return name;
    }

    @Override
    public final String getName() {
        // The node name is the UUID; the display name in name is what getCategory returns.
        return uuid;
    }

    @Override
    public final List<ActionSlot> getSubNodes() {
        return slots;
    }

    @Override
    public final ServiceContext getSource() {
        return context;
    }

    @Override
    public final ActionSlot findChild(String key) {
        // Returns the first slot whose key matches, or null.
        for (ActionSlot slot : slots) {
            if (slot.key.equals(key)) {
                return slot;
            }
        }
        return null;
    }

    /** Returns the state model */
    public abstract Model<?> getModel();

    /** Regenerates the UUID of this control and its slots */
    public final void regenerateUuid() {
        uuid = StringUtils.randomUuid();
        for (ActionSlot slot : slots) {
            slot.layers.refreshAll();
        }
    }

    /** Returns the UID */
    public String getUid() {
        // The base class has no UID, so save writes no uid key and ControlList lookups by UID
        // never match it.
        return null;
    }

    /** Returns <code>true</code> if this control is permanent */
    public boolean isPersistent() {
        return true;
    }

    /** Returns the session */
    public final MidiDevice2 getSession() {
        return session;
    }

    /*
     * Feedback
     */

    /** Refreshes the control */
    @Override
    public void refresh() {}

    /** Updates the control */
    public abstract void updateValue();

    /** Loads the control */
    public boolean load(JsonObject obj) {
        // Every key falls back to the current value when it is missing.
        name = obj.getString("name", name);
        type = obj.getInt("type", type);
        outputMode = obj.getInt("outputMode", outputMode);
        // Runs before channel and paramA are read, so stored values override the defaults it sets,
        // such as paramA -1 for 14-bit types.
        setEventType(obj.getInt("eventType", eventType));
        channel = obj.getInt("channel", channel);
        paramA = obj.getInt("paramA", paramA);
        return loadActions(obj);
    }

    /** Loads actions */
    protected final boolean loadActions(JsonObject obj) {
        // Returns true for a config in the actions form and false for the other two forms.
        uuid = obj.getString("uuid", uuid);
        ControlProvider mgr = context.resolveSelf();
        // An actions key sends the whole object to loadFirstAction; a control without slots loads
        // nothing.
        if (obj.get("actions") != null) {
            if (slots.isEmpty()) {
                return true;
            }
            loadFirstAction(obj, mgr);
            return true;
        }
        // This local array hides the field, which is reached below as this.slots.
        JsonObject[] slots = obj.getObjectArray("actionSlots", null);
        // single action
        if (slots == null) {
            // Without actionSlots, the object is treated as one action for the first slot.
            loadFirstAction(obj, mgr);
            return false;
        }
        // trigger slots
        for (JsonObject def : slots) {
            String slot = def.getString("key", null);
            // Entries without a key, and keys that match no slot, are skipped.
            if (slot == null) {
                continue;
            }
            for (ActionSlot slot2 : this.slots) {
                if (slot2.key.equals(slot)) {
                    slot2.loadInto(def, mgr);
                    break;
                }
            }
        }
        return false;
    }

    protected void loadFirstAction(JsonObject obj, ControlProvider mgr) {
        // The default loads into the first slot; Button chooses its slot from buttonMode instead.
        slots.get(0).layers.loadLayers(obj, mgr);
    }

    /** Saves the control */
    public final JsonObject save() {
        // Writes the keys that load and loadActions read, with actionSlots in slot order, so a
        // saved object loads again; subclass settings come last.
        JsonObject obj = new JsonObject();
        String uid = getUid();
        if (uid != null) {
            obj.putString("uid", uid);
        }
        obj.putString("name", name);
        obj.putInt("type", type);
        obj.putString("uuid", uuid);
        obj.putInt("outputMode", outputMode);
        obj.putInt("eventType", eventType);
        obj.putInt("channel", channel);
        obj.putInt("paramA", paramA);
        // write slots
        DevsonArray slots = new DevsonArray();
        for (ActionSlot slot : this.slots) {
            slots.add(slot.toConfig());
        }
        obj.putValue("actionSlots", slots);
        saveSettings(obj);
        return obj;
    }

    protected abstract void saveSettings(JsonObject obj);

    /** Removes bound controls from the slots */
    public final void flushPending() {
        for (ActionSlot slot : slots) {
            // Removes the head layer size times, because each removal shifts the others forward.
            for (int i = slot.layers.size(); i > 0; i--) {
                slot.layers.removeLayer(slot.layers.get(0));
            }
        }
    }

    /*
     * Input (Device)
     */
    @Override
    public final void onDriverChanged() {

    }

    @Override
    public void onAttach() {
        // Only a control with at least one bound layer resends; setting currentValue to -1 makes
        // updateValue send even an unchanged value.
        for (ActionSlot slot : slots) {
            if (!slot.layers.isEmpty()) {
                // force the current value to be sent again
                currentValue = -1;
                updateValue();
                return;
            }
        }
    }

    @Override
    public final void onDriverDisconnected() {

    }

    @Override
    public void onDetach() {

    }

    @Override
    public void onActiveChanged(boolean active) {
        setActive(active);
    }

    /** Reacts to the bound controls becoming active or inactive */
    public void setActive(boolean active) {
        if (active) {
            // Pulls the layers' state in with a null source, which the subclasses do not treat as
            // their own change.
            notifyValue(null, 0, false);
        }
        refresh();
    }

    @Override
    public final void onStateChanged() {

    }

    protected final void dispatchValue(int value) {
        // A handler replaces applyValue completely.
        if (handler != null) {
            handler.handle(this, value);
        } else {
            applyValue(value);
        }
    }

    protected abstract void applyValue(int value);

    /**
     * Converts an internal value to a normalized value
     * 
     * @param internalValue the internal value
     * @return the normalized value
     */
    public float toNormalized(int internalValue) {
        // Example: with scale 127 and offset 0, 127 gives 1.0; the 14-bit types use the same
        // formula over 0..16383, while for other types exactly 64 gives 0.5 instead of 64/127.
        // Results are clamped to 0..1.
        if (eventType == 3 || eventType == 8 || eventType == 7
                || eventType == 6) { // 0..Value range
            return MathUtil.clamp01((float)(internalValue - offset) / scale);
        }
        if (internalValue == 64) {
            return 0.5f; // centre position
        }
        return MathUtil.clamp01((float)(internalValue - offset) / scale);
    }

    protected boolean matches(int eventType, int channel, int paramA) {
        // Incoming note on and note off both also match a control set to Note On/Off (4).
        if (this.eventType == eventType) {
            return matchesChannelAndParam(channel, paramA);
        }
        // Note On/Off matches both note on and note off
        if (this.eventType == 4 && (eventType == 0 || eventType == 1)) {
            return matchesChannelAndParam(channel, paramA);
        }
        return false;
    }

    private boolean matchesChannelAndParam(int channel, int paramA) {
        // Example: channel -1 with paramA 64 matches note 64 on any channel.
        return (this.channel == -1 || this.channel == channel) && (this.paramA == -1 || this.paramA == paramA);
    }

    protected void sendValue(int value) { // from internal
        sendMidi(eventType, channel, paramA, value);
    }

    /**
     * Sends a MIDI message
     * 
     * @param eventType
     *            the event type
     * @param channel
     *            the channel
     * @param paramA
     *            the note / function / value number
     * @param paramB
     *            the velocity / value
     */
    public void sendMidi(int eventType, int channel, int paramA, int paramB) {
        if (session == null) {
            return;
        }
        MidiSender synth = session.port;
        if (channel == -1) {
            return;
        }
        // Pitch bend needs no parameter, so paramA is not used.
        if (eventType == 3) { // pitch bend
            synth.pitchBend(channel, paramB);
            return;
        }
        // Example: a value of 300 gives paramA 300 & 127 = 44 and paramB 300 >> 7 = 2, replacing
        // the paramA that was passed in.
        if (eventType == 7 || eventType == 6) { // 14-bit: split the value into two 7-bit parts
            int value = paramB;
            paramA = value & 0x7f;
            paramB = value >> 7 & 0x7f;
        }
        // The other types need a parameter, so paramA -1 sends nothing.
        if (paramA == -1) {
            return; // invalid
        }
        // Event codes not listed here send nothing.
        switch (eventType) {
            case 1:
                synth.noteOff(channel, paramA, paramB);
                break;
            case 0:
            case 4:
                synth.noteOn(channel, paramA, paramB);
                // Velocity 0 is followed by an explicit note off.
                if (paramB == 0) {
                    synth.noteOff(channel, paramA, paramB);
                }
                break;
            case 5:
            case 6:
                synth.polyAftertouch(channel, paramA, paramB);
                break;
            case 2:
            case 7:
                synth.controlChange(channel, paramA, paramB);
                break;
            case 8:
                synth.setRegisteredParameter(channel, paramA, paramB);
                break;
        }
    }

    @Override
    public final void onNrpn(int channel, int pfunction, int parameter) {
        if (matches(8, channel, pfunction)) {
            dispatchValue(parameter);
        }
    }

    @Override
    public final void onNoteOff(int channel, int note, int velocity) {
        if (matches(1, channel, note)) {
            dispatchValue(velocity);
        }
    }

    @Override
    public final void onNoteOn(int channel, int note, int velocity) {
        if (matches(0, channel, note)) {
            dispatchValue(velocity);
        }
    }

    @Override
    public final void onPolyPressure(int channel, int note, int pressure) {
        if (matches(5, channel, note)) {
            dispatchValue(pressure);
        } else if (matches(6, channel, note)) {
            // Rebuilds the 14-bit value from the split that sendMidi makes: note 44 with pressure
            // 2 gives 44 | 256 = 300.
            dispatchValue(note | pressure << 7);
        }
    }

    @Override
    public void onControlChange(int channel, int function, int parameter) {
        onMessage(channel, function, parameter);
    }

    /** Handles a control change message */
    public void onMessage(int channel, int function, int parameter) {
        if (matches(2, channel, function)) {
            dispatchValue(parameter);
        }
        /*
         * 14 bit CC: the CC control number is divided into two parts, each controlling one byte of the full 14 bit
         * value. The function refers to the LSB only. I.e., if function 1 is received and it is set controlled by 14
         * bit CC, bits 0..6 will be received.
         */
        else if (matches(7, channel, function)) {
            // Example: function 44 with parameter 2 gives 300.
            dispatchValue(function | parameter << 7);
        }
    }

    @Override
    public final void onProgramChange(int channel, int program) {
    }

    @Override
    public final void onChannelPressure(int channel, int aftertouch) {
    }

    @Override
    public final void onPitchBend(int channel, int offset) {
        // The bend value is also passed as the parameter, so this matches only while paramA is -1,
        // as setEventType sets it for pitch, or equals the value.
        if (matches(3, channel, offset)) {
            dispatchValue(offset);
        }
    }

    @Override
    public final void onRpn(int channel, int pfunction, int parameter) {
    }

    @Override
    public void onTempo(int tick) {
    }

    @Override
    public final void onSysex(blob.midi4.MidiBuffer message) {
    }

    /**
     * SOURCE retention keeps this annotation out of class files, so reflection cannot see it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Marker {}
}
