/*
 * Toggles every target in slot 0 on each trigger and reports itself on when all targets sit at the
 * configured integer onValue. On each target value report, isOn is re-evaluated, and listeners are
 * notified only when it differs from lastState. onValue round-trips through config as an integer
 * string and defaults to 1. Starting subscribes to and activates the targets before the base
 * onStart runs.
 */
package blob.action;

import blob.settings3.ItemList;
import blob.control4.Control;
import blob.slots4.ActionSlot;
import blob.slots4.LayerList;
import blob.menu.MenuNode;
import blob.devson.JsonObject;
import blob.mixservice.ServiceContext;
import blob.rhythm.MathUtil;
import blob.scale.BaseScale;

public final class ToggleValueAction extends BaseAction {
    private boolean lastState;

    private int onValue = 1;

    public ToggleValueAction(ServiceContext host) {
        // Uses the default id "toggleValue" and target type 2.
        this(host, "toggleValue", 2);
    }

    public ToggleValueAction(ServiceContext host, String id, int targetType) {
        super(id, host);
        ActionSlot slot = new ActionSlot("main", "Action", 20, new int[] {4}, new int[] {targetType},
                false);
        slot.layers.owner = this;
        slots.add(slot);
    }

    @Override
    public ItemList<MenuNode> createResults() {
        ItemList<MenuNode> rv = super.createResults();

        MenuNode res = MenuNode.createWithKey("On-Status", "onValue")
                .setHelp("toggleValActOnState.help");
        rv.add(res);

        return rv;
    }

    @Override
    public void onStart() {
        // The base onStart runs only after every target has activated.
        prepareTargets().then(x -> { super.onStart(); });
    }

    @Override
    public void writeConfig(JsonObject obj) {
        obj.putString("onValue", String.valueOf(onValue));

        super.writeConfig(obj);
    }

    @Override
    public void readConfig(JsonObject obj, boolean ignoreSize) {
        onValue = parseOnValue(obj.getString("onValue", ""));

        super.readConfig(obj, ignoreSize);
    }

    @Override
    protected String getActionName() {
        return "Toggle";
    }

    @Override
    public float getNormalizedValue() {
        return 0;
    }

    @Override
    public boolean isOn() {
        LayerList<Control> targets = slots.get(0).layers;
        if (targets.isEmpty()) {
            return false;
        }

        for (Control control : targets) {
            float value = control.getValue();
            BaseScale mapping = control.getMapping();
            if (mapping == null) {
                // A target without a mapping compares its raw value directly. With a mapping, the
                // value is converted to a fraction and back to raw first, so onValue is always
                // compared in raw units; for example, onValue 1 matches a raw 1.0 within
                // approxEqual tolerance.
                if (!MathUtil.approxEqual(value, onValue)) {
                    return false;
                }
            } else {
                if (!MathUtil.approxEqual(mapping.fractionToRaw(mapping.valueToFraction(value)),
                        onValue)) {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public boolean applyTrigger(boolean onDown, Object sender) {
        // Press and release are handled alike, so each call toggles every target.
        toggle(sender);
        return false;
    }

    @Override
    public void toggle(Object sender) {
        for (Control control : slots.get(0).layers) {
            control.toggle(sender);
        }
    }

    @Override
    public void step(int stepHint) {
    }

    @Override
    public void applyNormalized(float value, Object sender) {
    }


    @Override
    public void notifyValue(Object sender, int what, boolean now) {
        boolean state = isOn();
        // lastState starts false, so the first time all targets reach onValue a change is
        // broadcast.
        if (state != lastState) {
            lastState = state;

            notifyListeners(true, true, false, sender, 1);
        }
    }

    @Override
    public void refresh() {
    }

    private static int parseOnValue(String text) {
        if (text == null || text.isEmpty()) {
            // Missing, empty or non-integer text such as "1.5" falls back to 1.
            return 1;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException nfe) {
            return 1;
        }
    }

}
