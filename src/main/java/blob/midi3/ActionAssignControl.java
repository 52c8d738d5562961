package blob.midi3;

import blob.slots4.ActionSlot;
import blob.slots4.LayerList;
import blob.control4.Control;
import blob.control4.ControlListener;
import blob.controllers.MidiManager;
import blob.devson.JsonObject;
import blob.menu.MenuNode;
import blob.model3.DataListener;
import blob.mixservice.ServiceContext;
import blob.settings3.ItemList;

import java.util.List;

/**
 * Drives one action of a controller's slot as an exclusive selection: enabling it turns the others
 * off, and disabling it restores the action that was on before.
 */
public final class ActionAssignControl extends Control implements DataListener {
    /** UID of the targeted action within the slot. */
    public String actionUid;

    /** Key of the ActionSlot inside the controller's slot list this target resolves from. */
    public String slotName;

    /** UID of the action that was enabled before the target was switched on; restored when it is switched off. */
    private String pendingUid = null;

    /** The targeted action control. */
    private Control activeControl;

    /** The controller whose slots are targeted. */
    private blob.control3.Control slotBinding;

    /** Resolves the controller this target is bound to. */
    private final ControllerRefAction controllerAction = new ControllerRefAction(context);

    /**
     * Index of the targeted action in the controller's first slot, used by older configurations.
     * A negative value means the slot and action are looked up by key and UID instead.
     */
    @Deprecated
    private int overrideAction = -1;

    public ActionAssignControl(ServiceContext s) {
        super("actionAssign", s);
        // Rebind whenever the controller reference changes.
        this.controllerAction.addListener(new ControlListener() {
            @Override
            public final void notifyValue(Object source, int state, boolean doNotify) {
                // Read the new reference first: unbindSlot() clears slotBinding.
                var ref = controllerAction.controllerRef;
                unbindSlot();
                slotBinding = ref;
                bindSlot();
            }

            @Override
            public final void refresh() {

            }

            @Override
            public final void onActiveChanged(boolean enabled) {
                // Only rebind when the reference becomes active.
                if (enabled) {
                    notifyValue(null, 0, false);
                }
            }
        });
    }

    @Override
    public final String getDefaultLabel() {
        // When fully bound, compose a human-readable name from the controller and assignment info.
        if (active && !(activeControl instanceof ActionAssignControl) && slotBinding != null) {
            String x = "Enable ";

            if (activeControl == null) {
                x += "unknown";
            } else {
                x += activeControl.getLabel();
            }

            x += " of " + slotBinding.name;
            return x;
        }

        // Provide a fallback so every control/button has a readable label even before it's bound.
        return "Enable action of unknown controller";
    }

    @Override
    public final String getValueText() {
        return "";
    }

    @Override
    public final String getVarName() {
        return "Action enable";
    }

    @Override
    public final void onStart() {
        // Start resolving the controller reference.
        controllerAction.onStart();
        bindSlot();
    }

    private void bindSlot() {
        // Controller is not bound; nothing to do.
        if (slotBinding == null) {
            setActive(false);
            return;
        }

        // Rebinding forgets the remembered previous action, so a switch-off after rebinding has
        // nothing to restore.
        pendingUid = null;

        List<Control> actions;

        // An older index-based config takes the first slot and, when the index is in range,
        // rewrites slotName and actionUid so later lookups by key work.
        if (overrideAction >= 0) {
            if (slotBinding.getSubNodes().isEmpty()) {
                return;
            }

            ActionSlot s = slotBinding.getSubNodes().get(0);
            slotName = s.key;

            actions = s.layers;

            // Map the index in the first slot to the target action's UID.
            if (overrideAction >= 0 && overrideAction < actions.size()) {
                activeControl = actions.get(overrideAction);
                actionUid = activeControl.getName();
            } else {
                // Out-of-range index or missing slot leaves the control inactive without attaching
                // any listeners.
                return;
            }
        } else {
            ActionSlot s = slotBinding.findChild(slotName);

            if (s == null) {
                return;
            }

            activeControl = s.layers.findLayerByKey(actionUid);
            actions = s.layers;
        }

        // Every action in the slot is listened to, not just the target, because isOn depends on
        // which action in the slot is enabled first.
        for (Control a : actions) {
            // Wire up the enable/disable events of each action in the action slot:
            a.enabled.addListener(this);
        }

        // Mark the target as bound and notify listeners.
        setActive(true);
        onExternalChange(null);
    }

    @Override
    public final void onStop() {
        controllerAction.onStop();
        unbindSlot();
        super.onStop();
    }

    private void unbindSlot() {
        // Nothing bound.
        if (slotBinding == null) {
            return;
        }

        // Listeners are removed from every slot, since the slot bound earlier may no longer match
        // slotName.
        for (ActionSlot s : slotBinding.getSubNodes()) {
            for (Control a : s.layers) {
                // Unhook the core enable/disable events: these will be bound again in bindSlot().
                a.enabled.removeListener(this);
            }
        }

        slotBinding = null;
        activeControl = null;
    }

    @Override
    public final ItemList<MenuNode> createResults() {
        ItemList<MenuNode> list = super.createResults();

        // No MIDI manager: nothing to offer.
        MidiManager midi = context.getMidi();

        if (midi == null) {
            return list;
        }

        // One entry per controller, paired with its menu node.
        var controllers = ControllerRefAction.buildControllerOptions(midi, list);

        // Nested menu: controller -> slot -> action.
        for (var c : controllers) {
            var parentCtl = c.second;

            // Choosing a controller sets "slot", and each slot node under it sets "actionUid",
            // matching the keys read in readConfig.
            c.second.key = "slot";

            List<ActionSlot> slots = c.first.getSubNodes();

            for (ActionSlot s : slots) {
                var x = MenuNode.create(s.name);
                x.value = s.key;
                x.key = "actionUid";
                for (Control u : s.layers) {
                    // One entry per action in the slot, valued by the action's UID.
                    var z = MenuNode.create(u.getLabel());
                    z.value = u.getName();
                    x.add(z);
                }

                parentCtl.add(x);
            }
        }

        return list;
    }

    @Override
    public final void writeConfig(JsonObject json) {
        // Persist the controller reference so it survives a save/load round-trip.
        controllerAction.writeConfig(json);
        // The slot key and the action UID it targets; both strings.
        json.putString("slot", slotName);
        json.putString("actionUid", actionUid);
    }

    @Override
    public final void readConfig(JsonObject json, boolean forClone) {
        // Restore the controller reference first.
        controllerAction.readConfig(json, forClone);
        overrideAction = json.getInt("overrideAction", -1);

        // Missing keys become null; a null slot or action then fails every lookup and the control
        // stays unbound or off.
        actionUid = json.getString("actionUid", null);
        slotName = json.getString("slot", null);
    }

    @Override
    public final Object getAttachment() {
        return activeControl;
    }

    @Override
    public final float getNormalizedValue() {
        return 0;
    }

    @Override
    public final boolean isOn() {
        if (slotBinding == null) {
            return false;
        }

        ActionSlot w = slotBinding.findChild(slotName);

        if (w == null) {
            return false;
        }

        for (Control a : w.layers) {
            if (!a.isEnabled()) {
                continue;
            }

            // The first enabled action in the slot decides whether the target is on.
            return a.getName().equals(this.actionUid);
        }

        return false;
    }

    @Override
    public final void toggle(Object p) {
        trigger(!isOn(), this);
    }

    @Override
    public final boolean applyTrigger(boolean action, Object source) {
        if (slotBinding == null) {
            return false;
        }

        ActionSlot s = slotBinding.findChild(slotName);

        if (s == null) {
            return false;
        }

        LayerList<Control> actions = s.layers;

        // Records the first enabled action other than the target before exclusive selection turns
        // it off.
        if (action) {
            // Remember the other enabled action so it can be restored when the target is switched off.
            for (Control u : actions) {
                if (!u.isEnabled()) {
                    continue;
                }

                // Previous
                if (!u.getName().equals(this.actionUid)) {
                    pendingUid = u.getName();
                    break;
                }
            }

            // Disable the previously enabled action.
            deactivateControl(actions, pendingUid);
            // Enable the target and disable all others.
            setExclusiveSelection(actions, actionUid);
            notifyListeners(true, false, false, source, 0);
        } else {
            // Nothing to restore.
            if (pendingUid == null) {
                // Switching off without a remembered action does nothing, so the target stays
                // enabled.
                return false;
            }

            // Disable the target and re-enable the previously enabled action.
            deactivateControl(actions, actionUid);
            setExclusiveSelection(actions, pendingUid);
            notifyListeners(true, false, false, source, 0);
        }

        // Returns false on every path, including after a change.
        return false;
    }

    private void deactivateControl(LayerList<Control> actions, String pend) {
        Control d = actions.findLayerByKey(pend);

        if (d != null) {
            d.enabled.setValue(false, this);
        }
    }

    private void setExclusiveSelection(LayerList<Control> actions, String target) {
        for (var u : actions) {
            var enabled = u.getName().equals(target);

            if (u.enabled.getValue() != enabled) {
                // Only actions whose state differs are written, tagged with this control as the
                // mutator so the resulting callbacks are ignored.
                u.enabled.setValue(enabled, this);
            }
        }
    }

    @Override
    public final void step(int s) {
    }

    @Override
    public final void applyNormalized(float n, Object s) {
    }

    private void onExternalChange(Object m) {
        // Changes made by this control were already announced.
        if (m == this) {
            return;
        }

        notifyListeners(true, false, false, m, 0);
    }

    @Override
    public final void dataChanged(Object value, Object mutator) {
        onExternalChange(mutator);
    }
}
