/*
 * Groups trigger rules with a slot of target controls and switches those targets on or off
 * together. Starting activates the targets and then the triggers. A trigger that fires calls
 * setActive, which pushes the state to every target and then informs the listener. Changes to the
 * enabled model, reported through dataChanged, start or stop the macro. The started flag makes
 * triggers, loaded targets and added layers that arrive later activate at once.
 */
package blob.macro;

import blob.adapter2.DataAdapter;
import blob.control4.Control;
import blob.devson.DevsonArray;
import blob.devson.JsonObject;
import blob.mixservice.ServiceContext;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.node2.ControlNode;
import blob.registry2.ControlProvider;
import blob.slots4.ActionSlot;
import blob.slots4.LayerListener;
import blob.pages.MacroPage.TriggerListPanel;
import blob.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class Macro implements DataListener, ControlNode, LayerListener, MacroListener {
    public final Model<Boolean> enabled = DataAdapter.of(Boolean.TRUE);
    public final List<Trigger> triggers = new ArrayList();
    /**
     * Holds the controls this macro drives. It is the only sub node reported, and findChild
     * returns it for any name but "c".
     */
    final ActionSlot targets = new ActionSlot("t", "Targets", 10, new int[]{1}, new int[]{3}, false);
    public String name = "Macro";
    public boolean active = false;
    public long lastActivated = 0L;
    /**
     * Defaults to this macro, whose onSelected does nothing, so setActive can call it without a
     * null check.
     */
    private MacroListener listener = this;
    /**
     * Set while setActive runs, so a nested setActive reached from a target's trigger call is
     * dropped instead of recursing.
     */
    private boolean busy = false;
    /**
     * True from a start that found the macro enabled until the next stop.
     */
    private boolean started;
    private final ServiceContext host;
    /**
     * Random on construction and replaced by the saved value in fromJson. getName returns it, and
     * MacroRegistry.lookup matches against it.
     */
    private String uuid;

    public Macro(ServiceContext ctx) {
        this.host = ctx;
        this.uuid = StringUtils.randomUuid();
        this.targets.layers.owner = this;
        this.enabled.addListener(this);
    }

    public final void setListener(TriggerListPanel listener) {
        MacroListener newListener = listener;
        if (listener == null) {
            newListener = this;
        }

        this.listener = newListener;
    }

    /**
     * Changes made with this macro as the source are ignored, so fromJson can restore the enabled
     * flag without this listener starting or stopping anything; other sources start or stop only
     * when the value disagrees with the started state.
     */
    private void onEnabledChanged(Boolean newValue, Object source) {
        if (source != this) {
            if (newValue && !this.started) {
                this.start();
            } else if (!newValue && this.started) {
                this.stop();
            }

        }
    }

    /**
     * init points the new trigger at its default target before anything else. It is activated only
     * if the macro is already started.
     */
    public final void addTrigger() {
        Trigger trigger = new Trigger(this, this.host);
        trigger.init();
        if (this.started) {
            trigger.activate();
        }

        this.triggers.add(trigger);
    }

    public final void removeTrigger(Trigger trigger) {
        trigger.deactivate();
        this.triggers.remove(trigger);
    }

    /**
     * Does nothing while disabled, leaving started false. Each target's activation is awaited
     * before the triggers start, so targets are live before any trigger can fire.
     */
    public final void start() {
        if (this.enabled.getValue()) {
            this.started = true;
            Iterator iterator = this.targets.layers.iterator();

            while (iterator.hasNext()) {
                Control target = (Control) iterator.next();
                target.activate().await();
            }

            iterator = this.triggers.iterator();

            while (iterator.hasNext()) {
                Trigger trigger = (Trigger) iterator.next();
                trigger.activate().await();
            }
        }

    }

    /**
     * Reverses start's order: triggers stop first, then each target's deactivation is awaited.
     * Runs whether or not the macro is enabled.
     */
    public final void stop() {
        this.started = false;
        Iterator iterator = this.triggers.iterator();

        while (iterator.hasNext()) {
            Trigger trigger = (Trigger) iterator.next();
            trigger.deactivate();
        }

        iterator = this.targets.layers.iterator();

        while (iterator.hasNext()) {
            Control target = (Control) iterator.next();
            target.deactivate().await();
        }

    }

    /**
     * Keys are "uuid", "t" for the trigger array, "n" for the name and "a" for enabled. The target
     * layers' config is merged into the same object, and fromJson reads these keys back.
     */
    public final JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.putString("uuid", this.uuid);
        DevsonArray triggerArr = new DevsonArray();
        Iterator iterator = this.triggers.iterator();

        while (iterator.hasNext()) {
            Trigger trigger = (Trigger) iterator.next();
            triggerArr.add(trigger.toJson());
        }

        json.putValue("t", triggerArr);
        json.putString("n", this.name);
        json.putBoolean("a", this.enabled.getValue().booleanValue());
        json.merge(this.targets.layers.toConfig());
        return json;
    }

    public final void fromJson(JsonObject json) {
        // Missing keys keep the current uuid and name, but a missing "a" enables the macro.
        this.uuid = json.getString("uuid", this.uuid);
        // With this macro as the source, onEnabledChanged ignores the change, so the stop below is
        // done by hand. A macro that is not started stays stopped even when enabled becomes true.
        this.enabled.setValue(json.getBoolean("a", true), this);
        if (this.started && !this.enabled.getValue()) {
            this.stop();
        }
        this.name = json.getString("n", this.name);
        ControlProvider self = this.host.resolveSelf();
        this.targets.layers.loadLayers(json, self);
        Iterator iterator;
        // When already started, as after MacroRegistry.createMacro, loaded targets are activated
        // without awaiting.
        if (this.started) {
            iterator = this.targets.layers.iterator();

            while(iterator.hasNext()) {
                Control control = (Control)iterator.next();
                control.activate();
            }
        }

        // Saved triggers are appended to any existing ones. A trigger whose target did not resolve
        // is dropped.
        JsonObject[] savedTriggers = json.getObjectArray("t", new JsonObject[0]);
        int count = savedTriggers.length;

        for(int index = 0; index < count; ++index) {
            JsonObject obj = savedTriggers[index];
            Trigger t = new Trigger(this, this.host);
            t.fromJson(obj);
            if (t.target != null) {
                if (this.started) {
                    t.activate();
                }

                this.triggers.add(t);
            }
        }

    }

    @Override
    public final String getName() {
        return this.uuid;
    }

    @Override
    public final String getCategory() {
        return "Macro";
    }

    @Override
    public final List<ActionSlot> getSubNodes() {
        return Collections.singletonList(this.targets);
    }

    @Override
    public final ActionSlot findChild(String name) {
        if (name.equals("c")) {
            ActionSlot actionSlot = new ActionSlot("t", "Triggers", 10, new int[]{2, 4, 1}, new int[]{0, 4}, false);
            Iterator iterator = this.triggers.iterator();

            while (iterator.hasNext()) {
                Trigger trigger = (Trigger) iterator.next();
                actionSlot.layers.add(trigger.target);
            }

            actionSlot.layers.owner = this;
            return actionSlot;
        } else {
            return this.targets;
        }
    }

    @Override
    public final ServiceContext getSource() {
        return this.host;
    }

    @Override
    public final void onLayerAdded(Control control) {
        Iterator iterator = this.triggers.iterator();

        while(iterator.hasNext()) {
            Trigger trigger = (Trigger)iterator.next();
            if (trigger.target != null && trigger.target.getName().equals(control.getName())) {
                trigger.setTarget(control);
                break;
            }
        }

        if (this.started) {
            control.activate();
        }

    }

    @Override
    public final void onLayerRemoved(Control control) {
    }

    /**
     * Stamps the time and sends the state to each target with this macro as source. The listener
     * is notified only after every target has been told.
     */
    public final void setActive(boolean active) {
        if (!this.busy) {
            this.busy = true;
            this.active = active;
            this.lastActivated = System.currentTimeMillis();
            Iterator iterator = this.targets.layers.iterator();

            while(iterator.hasNext()) {
                Control target = (Control)iterator.next();
                target.trigger(active, this);
            }

            this.listener.onSelected(this);
            this.busy = false;
        }

    }

    @Override
    public final void onSelected(Macro macro) {
    }

    @Override
    public final void dataChanged(Object newValue, Object source) {
        this.onEnabledChanged((Boolean)newValue, source);
    }
}
