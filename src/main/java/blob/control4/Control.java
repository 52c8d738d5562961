/*
 * Abstract base for a control: it holds its key, identity, enable state, inversion and trigger
 * mode, and persists these to JSON together with subclass settings. It also fans notifications out
 * to ControlListeners. Start and stop run as tasks on the context's event bus: activate and
 * deactivate record whether the control should run, and an observer on the enabled model starts or
 * stops it as enablement changes. onStart and onStop set the active flag that listeners hear
 * about.
 */
package blob.control4;

import blob.settings3.ItemList;
import blob.util2.Promise;
import blob.util2.SerialExecutor;
import blob.adapter2.DataAdapter;
import blob.node2.ControlNode;
import blob.slots4.ActionSlot;
import blob.menu.MenuNode;
import blob.devson.JsonObject;
import blob.mixer31.MixerColor;
import blob.mixservice.ServiceContext;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.scale.BaseScale;
import blob.track.Track;
import blob.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Control implements ListenerHost, ControlNode {
    /**
     * A Model rather than a plain field, so EnabledObserver hears every change, including those
     * made by load and disable.
     */
    public Model<Boolean> enabled = DataAdapter.of(true);
    protected final String key;
    protected String uuid;
    protected final ServiceContext context;
    protected boolean invertOutput = false;
    /** @see #notifyListeners. */
    private final List<ControlListener> listeners = new CopyOnWriteArrayList<>();
    public boolean active = false;
    /**
     * Set by activate and cleared by deactivate; it decides whether enabling the control again
     * restarts it.
     */
    public boolean wantsActive = false;
    /**
     * Whether the control may stand for a channel (the channel elements show it only then, and
     * only while getFormatter gives a track); on unless a control opts out.
     */
    public boolean sofEnabled = true;
    /** @see #activate. */
    protected boolean started = false;
    /**
     * -1 means no column, in which case getPreset returns a model of null.
     */
    protected int column = -1;
    protected String label = null;
    /**
     * Selects how trigger filters incoming values; see trigger.
     */
    protected int boolMode = 0;
    protected final SerialExecutor exec;

    //region Creation and initialization

    public Control(String key, ServiceContext src) {
        this.key = key;
        context = src;
        // src must not be null, since its event bus is fetched here.
        exec = src.getEventBus();
        // Registered once per control, so enable changes start or stop it from construction
        // onward.
        enabled.addListener(new EnabledObserver());
    }

    /**
     * Keys missing from o keep the current inversion and enablement, but reset boolMode to 0,
     * column to -1 and the label to null. A missing uuid keeps the current one, and a new one is
     * generated if it is still null. readConfig runs last, after the base fields are in place.
     */
    public final void load(JsonObject o, boolean changePersistent) {
        invertOutput = o.getBoolean("invertOutput", invertOutput);
        // Setting enabled here notifies EnabledObserver, which may start or stop the control.
        enabled.setValue(o.getBoolean("enable", enabled.getValue()), this);
        boolMode = o.getInt("boolMode", 0);
        column = o.getInt("col", -1);
        uuid =  o.getString("uuid", uuid);
        label = o.getString("lo", (String)null);
        if (uuid == null) uuid = StringUtils.randomUuid();
        readConfig(o, changePersistent);
    }

    /**
     * Writes the key even though load never reads it back, because the key is fixed at
     * construction. writeConfig adds the subclass fields to the same object.
     */
    public JsonObject save() {
        var o = new JsonObject();
        o.putBoolean("invertOutput", invertOutput);
        o.putBoolean("enable", enabled.getValue());
        o.putString("key", key);
        o.putInt("boolMode", boolMode);
        o.putString("uuid", uuid);
        o.putInt("col", column);
        o.putString("lo", label);
        writeConfig(o);
        return o;
    }

    public final String getKey() {return key;}
    /**
     * Goes through getName, so if the other control has no uuid, one is generated for it before it
     * is copied.
     */
    public final void copyUuid(Control object) {uuid = object.getName();}
    public void resetUuid() {uuid = StringUtils.randomUuid();}

    /** @return an ID string for this object, created on first use */
    @Override public final String getName() {
        if (uuid == null) uuid = StringUtils.randomUuid();
        return uuid;
    }

    @Override public String getCategory() {return getDefaultLabel();}

    @Override public List<ActionSlot> getSubNodes() {return new ArrayList<>();}

    /** @return the matching sub-node in getSubNodes(), or null if no such object exists */
    @Override public final ActionSlot findChild(String name) {
        // Searches linearly in getSubNodes order. The default getSubNodes is empty, so the result
        // is null unless a subclass adds nodes.
        for (var na2 : getSubNodes()) {
            var na = na2;
            if (na.name.equals(name)) return na;
        }
        return null;
    }

    @Override public final ServiceContext getSource() {return context;}

    public final String getLabel() {
        if (label != null) return label;
        return getDefaultLabel();
    }

    protected abstract String getDefaultLabel();

    public String getShortLabel() {return getLabel();}

    public String getTitle() {return getLabel();}

    /** Describe the current value for display */
    public abstract String getValueText();

    public String getVarName() {return getDefaultLabel();}

    /**
     * Replaces the [label], [shortLabel], [value] and [varname] placeholders in s.
     */
    public String expandTemplate(String s) {
        // The replacements run in this order on the changing string, so inserted text is expanded
        // by later steps: a label containing "[value]" gets the value text.
        if (s.contains("[label]")) s = s.replace("[label]", getLabel());
        if (s.contains("[shortLabel]")) s = s.replace("[shortLabel]", getShortLabel());
        if (s.contains("[value]")) s = s.replace("[value]", getValueText());
        if (s.contains("[varname]")) s = s.replace("[varname]", getVarName());
        return s;
    }
    //endregion
    //region ControlListener
    //region ListenerHost

    @Override public final void addListener(ControlListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    @Override public final void removeListener(ControlListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public final void clearListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    public final int getColumn() {return column;}
    public final Control setColumn(int column) {this.column = column; return this;}
    public final Control setLabel(String label) {this.label = label; return this;}
    /** Puts the control on a knob page of a surface (its column); returns this for chaining. */
    public final Control onPage(int page) {return setColumn(page);}
    /** Flags of the processing block a surface control acts on (1 gate, 8 dynamics); 0 for none. */
    public int flags = 0;
    /** Sets {@link #flags}; returns this for chaining. */
    public final Control withFlags(int flags) {this.flags = flags; return this;}
    public final boolean isInvertOutput() {return invertOutput;}
    public final void setInvertOutput(boolean invertOutput) {this.invertOutput = invertOutput;}
    public final int getBoolMode() {return boolMode;}
    public final void setBoolMode(int i) {boolMode = i;}

    /** @return true if this control is enabled. */
    public final boolean isEnabled() {return enabled.getValue();}
    /** Disables this control and returns it. */
    public final Control disable() {enabled.setValue(false, this); return this;}
    public void onToggled(boolean newValue) {}
    //endregion
    //region Component lifecycle

    /** Mark this component active and start up if enabled */
    public final Promise<Void> activate() {
        // Recorded before the start task runs, so a later enable also starts the control.
        wantsActive = true;
        return startIfEnabled();
    }

    /**
     * Runs on the event bus and calls onStart only while enabled and not yet started, so repeated
     * activation starts the control once.
     */
    private Promise<Void> startIfEnabled() {
        var exec = context.getEventBus();
        return exec.submitValue(() -> {
            if (!enabled.getValue()) return null;
            if (!started) {
                onStart();
                started = true;
            }
            return null;
        });
    }

    public void onStart() {setActive(true);}
    /** Mark this component inactive and stop it */
    public final Promise<Void> deactivate() {wantsActive = false; return scheduleStop();}

    /**
     * Unlike start, stop does not check started, so onStop runs every time; setActive still
     * notifies only on a real change.
     */
    private Promise<Void> scheduleStop() {
        var exec = context.getEventBus();
        return exec.submitValue(() -> {
            onStop();
            started = false;
            return null;
        });
    }

    public void onStop() {setActive(false);}

    /** Watches the ENABLE attribute of this control object. */
    final class EnabledObserver implements DataListener {
        @Override public final void dataChanged(Object value, Object oldValue) {
            onEnabledChanged((Boolean)value);
        }
        private void onEnabledChanged(Boolean b) {
            // Enabling restarts only a control that was asked to run. Disabling always stops it
            // but keeps wantsActive, so enabling it again restarts it.
            if (b && wantsActive && !started) {
                startIfEnabled();
            }
            else if (!b) {
                scheduleStop();
            }
        }
    }
    //endregion
    @Override public final boolean trigger(boolean b, Object src) {
        // boolMode 0 passes b through, mode 1 forwards only true, mode 2 forwards only false, and
        // mode 4 turns any input into false. Any other mode, and any filtered input, returns false
        // without applying. For example, mode 1 with b false does nothing.
        if (boolMode == 0) return applyTrigger(b, src);
        if (boolMode == 2 && !b) return applyTrigger(false, src);
        if (boolMode == 1 && b) return applyTrigger(true, src);
        if (boolMode == 4) return applyTrigger(false, src);
        return false;
    }

    protected abstract boolean applyTrigger(boolean b, Object src);

    public ItemList<MenuNode> createResults() {return new ItemList<>("");}

    @Override public float getValue() {return getNormalizedValue();}

    @Override public void applyValue(float v, Object src) {applyNormalized(v, this);}

    public Object getAttachment() {return null;}

    /**
     * Gives a model of the color at the column's index. With no column, or an index that
     * MixerColor.forIndex rejects with IndexOutOfBoundsException, it gives a model of null.
     */
    public Model<MixerColor> getPreset() {
        if (column == -1) return DataAdapter.of(null);
        try {
            return DataAdapter.of(MixerColor.forIndex(column));
        } catch (IndexOutOfBoundsException ex) {
            return DataAdapter.of(null);
        }
    }

    public Track getFormatter() {return null;}

    public BaseScale getMapping() {return null;}

    @Annotations.Flagged public int getSortOrder() {return 0;}
    //endregion
    //region Persistence

    protected abstract void writeConfig(JsonObject o);
    protected abstract void readConfig(JsonObject o, boolean changePersistent);
    //endregion
    //region Notification interface

    protected final void setActive(boolean newState) {
        // Listeners hear only real changes; repeated calls with the same state are silent.
        if (active == newState) return;
        active = newState;
        synchronized (listeners) {
            for (var l : listeners) l.onActiveChanged(newState);
        }
    }

    /**
     * All value listeners are told before any text refresh, both under the listener lock. src is
     * passed as notifyValue's value argument.
     */
    public final void notifyListeners(boolean refreshValue, boolean refreshText, boolean force, Object src, @ControlListener.ValueRange int vr) {
        synchronized (listeners) {
            if (refreshValue) {
                for (var l : listeners) l.notifyValue(src, vr, force);
            }
            if (refreshText) {
                for (var l : listeners) l.refresh();
            }
        }
    }
    //endregion
}
