/*
 * Drives target values in slot 0 to configured amounts and animates each change through an
 * AnimationRunner lasting fadeMs. In "abs" mode a press goes to onValue and a release to offValue.
 * In "rel" and "inc" modes a press offsets the current value by onValue and a release offsets it
 * back. For the relative modes, the on state is stored under the action's name in the first
 * target's track filter; "abs" mode instead compares live target values. The ramp is rebuilt in
 * onStart from fadeMs, so readConfig must come before onStart for a fade setting to take effect.
 */
package blob.action;

import blob.settings3.ItemList;
import blob.control4.Control;
import blob.slots4.ActionSlot;
import blob.slots4.LayerList;
import blob.menu.MenuNode;
import blob.property.FloatProperty;
import blob.devson.JsonObject;
import blob.mixservice.ServiceContext;
import blob.rhythm.MathUtil;
import blob.scale.BaseScale;
import blob.timing.AnimationRunner;
import blob.track.Track;

public final class SetValueAction extends BaseAction implements AnimationRunner.AnimationListener {
    /** Value to set when the action is triggered on. */
    ValueSpec onValue = new ValueSpec();

    /** Value to set when the action is triggered off. */
    ValueSpec offValue = new ValueSpec();

    /**
     * Fade time in ms, clamped to 0..10000 when read from the config.
     */
    float fadeMs = 150;

    /**
     * - "abs" (absolute): set onValue / offValue
     * - "rel" (relative): add onValue on press, subtract it on release
     * - "inc" (increment): like "rel", but never reported as on
     */
    String mode = "abs";

    /**
     * Holds the last broadcast on state; notifyValue only notifies when isOn differs from it.
     */
    private boolean lastState = false;

    /**
     * onStart replaces this with a runner using fadeMs; until then this zero-time runner is used.
     */
    private AnimationRunner ramp = new AnimationRunner(0);

    public SetValueAction(ServiceContext host) {
        this(host, "setValue", 2);
    }

    public SetValueAction(ServiceContext host, String id, int type) {
        super(id, host);
        ActionSlot slot = new ActionSlot("main", "Action", 100, new int[] {2, 4}, new int[] {type},
                false);
        slot.layers.owner = this;
        slots.add(slot);
    }

    @Override
    public String getDefaultLabel() {
        if ("abs".equals(mode)) {
            // For example, onValue 50% in "abs" mode gives "Set value to 50.0%".
            return "Set value to " + onValue.describe();
        } else {
            return "Set value " + onValue.describe();
        }
    }

    @Override
    public String getValueText() {
        return "";
    }

    @Override
    public void onStart() {
        ramp = new AnimationRunner(fadeMs);
        ramp.listener = this;
        // The stored state is loaded before targets are subscribed, so the first notifyValue
        // compares against it rather than against false.
        lastState = readTargetState();
        prepareTargets();
    }

    @Override
    public void onStop() {
        ramp.clear();
        super.onStop();
    }

    @Override
    public ItemList<MenuNode> createResults() {
        ItemList<MenuNode> rv = super.createResults();

        MenuNode res = MenuNode.create("Mode");
        res.key = "mode";
        MenuNode option = MenuNode.create("Absolute");
        option.value = "abs";
        res.add(option);
        option = MenuNode.create("Relative");
        option.value = "rel";
        res.add(option);
        option = MenuNode.create("In/Decrement");
        option.value = "inc";
        res.add(option);
        rv.add(res);

        res = MenuNode.createWithKey("Set value", "onValue")
                .setHelp("setValActSetVal.help");
        rv.add(res);

        res = MenuNode.createWithKey("Unset value", "offValue")
                .setHelp("setValActUnsetVal.help");
        // The unset value is shown only in "abs" mode, because the relative modes reverse onValue
        // on release.
        res.visibility = d -> "abs".equals(d.getString("mode", ""));
        rv.add(res);

        res = MenuNode.createWithKey("Fade time (ms)", "fade");
        rv.add(res);

        return rv;
    }

    @Override
    public void writeConfig(JsonObject obj) {
        obj.putString("offValue", offValue.describe());
        obj.putString("onValue", onValue.describe());
        obj.putString("mode", mode);
        // fadeMs is written as a float string such as "150.0", which parseFloatOr reads back.
        obj.putString("fade", String.valueOf(fadeMs));

        super.writeConfig(obj);
    }

    @Override
    public void readConfig(JsonObject obj, boolean ignoreSize) {
        // A missing offValue becomes 0 and a missing onValue becomes 1, both as plain non-percent
        // amounts.
        offValue = parseSpec(obj.getString("offValue", ""), 0);
        onValue = parseSpec(obj.getString("onValue", ""), 1);
        mode = obj.getString("mode", "abs");
        // A missing or unparsable fade gives 0, not 150. For example, "20000" clamps to 10000 and
        // "-5" clamps to 0.
        fadeMs = Math.max(0, Math.min(10000, parseFloatOr(obj.getString("fade", ""), 0)));

        super.readConfig(obj, ignoreSize);
    }

    @Override
    protected String getActionName() {
        return "Set";
    }

    @Override
    public float getNormalizedValue() {
        return 0;
    }

    @Override
    public boolean isOn() {
        // "inc" is never on, and "rel" uses the stored state. "abs" is on only when every target
        // matches onValue, and false when there are no targets.
        if ("inc".equals(mode)) {
            return false;
        }

        if ("rel".equals(mode)) {
            return readTargetState();
        }

        LayerList<Control> targets = slots.get(0).layers;
        if (targets.isEmpty()) {
            return false;
        }

        for (Control control : targets) {
            float value = control.getValue();
            BaseScale scale = control.getMapping();
            // A target without a mapping compares its raw value with onValue.amount directly,
            // ignoring the percent flag.
            if (scale == null) {
                if (!MathUtil.approxEqual(value, onValue.amount)) {
                    return false;
                }
            } else if (!onValue.matchesValue(value, scale)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void onActiveChanged(boolean running) {
        super.onActiveChanged(running);

        // Re-evaluates isOn after an active change so listeners learn of any resulting state
        // change; the sender is null.
        notifyValue(null, 0, false);
    }

    @Override
    public void notifyValue(Object sender, int what, boolean now) {
        boolean state = isOn();
        if (state != lastState) {
            lastState = state;

            notifyListeners(true, true, false, sender, 1);
        }
    }

    @Override
    public void refresh() {
    }

    private boolean readTargetState() {
        for (Control target : slots.get(0).layers) {
            Track track = target.getFormatter();
            if (track != null) {
                // The state lives in the first target that has a track, keyed by getName() and
                // defaulting to false. If no target has a track, lastState is kept.
                return track.filter.getBoolean(getName(), false);
            }
        }

        return lastState;
    }

    private void writeTargetState(boolean value) {
        for (Control target : slots.get(0).layers) {
            Track track = target.getFormatter();
            if (track != null) {
                track.filter.putBoolean(getName(), value);
                // Only the first target with a track is written, which matches where
                // readTargetState reads from.
                break;
            }
        }

        lastState = value;
        notifyListeners(true, true, false, this, 1);
    }

    @Override
    public boolean applyTrigger(boolean onDown, Object sender) {
        // In a relative mode, a trigger during a running fade jumps that fade to its end and
        // records the new state, with no further offset applied for this event.
        if (!ramp.isIdle() && ("rel".equals(mode) || "inc".equals(mode))) {
            ramp.finish();
            writeTargetState(onDown);
            return false;
        } else {
            // Otherwise any pending tweens are dropped, so the tweens added below are the only
            // ones started.
            ramp.clear();
        }

        if ("rel".equals(mode) || "inc".equals(mode)) {
            writeTargetState(onDown);

            // A press adds onValue and a release subtracts it. For example, 10% on a target at
            // fraction 0.4 tweens to snap(0.5), and a release tweens back to snap(0.4).
            float driection = onDown ? 1 : -1;
            for (Control target : slots.get(0).layers) {
                BaseScale mapping = target.getMapping();
                // Targets without a mapping are skipped here, although isOn still compares them.
                if (mapping == null) {
                    continue;
                }

                float value = target.getValue();
                float targetN = onValue.offsetValue(value, mapping, driection);
                ramp.addTween(new FloatProperty(target, true), targetN);
            }

            ramp.start(sender);
            return false;
        }

        // In "abs" mode a press tweens to onValue and a release to offValue.
        ValueSpec value = onDown ? onValue : offValue;
        for (Control target : slots.get(0).layers) {
            BaseScale mapping = target.getMapping();
            if (mapping == null) {
                continue;
            }

            float targetN = value.toDisplayValue(mapping);
            ramp.addTween(new FloatProperty(target, true), targetN);
        }

        ramp.start(sender);
        return false;
    }

    @Override
    public void toggle(Object sender) {
        // In "inc" mode isOn is always false, so toggle always applies a press and adds onValue.
        boolean on = !isOn();

        applyTrigger(on, sender);
    }

    @Override
    public void step(int stepHint) {
    }

    @Override
    public void applyNormalized(float value, Object sender) {
    }

    @Override
    public void onAnimationStart() {
        for (Control control : slots.get(0).layers) {
            control.onToggled(true);
        }
    }

    @Override
    public void onEnd() {
        for (Control control : slots.get(0).layers) {
            control.onToggled(false);
        }
    }

    /**
     * When percent is set, amount is a fraction of the range, limited to -1..1 by parseSpec.
     * Otherwise amount is a raw value converted through valueToPosition.
     */
    static final class ValueSpec {
        public boolean percent;

        public float amount;

        public String describe() {
            if (percent) {
                // For example, amount 0.25 gives "25.0%", which parseSpec reads back as 0.25.
                return (amount * 100) + "%";
            } else {
                return String.valueOf(amount);
            }
        }

        public float toDisplayValue(BaseScale mapping) {
            if (percent) {
                return mapping.roundValue(mapping.snap(amount));
            } else {
                return mapping.roundValue(mapping.snap(mapping.valueToPosition(amount)));
            }
        }

        public float offsetValue(float value, BaseScale mapping, float direction) {
            float fract = mapping.valueToFraction(value);
            if (percent) {
                return mapping.roundValue(mapping.snap(fract + amount * direction));
            } else {
                // A raw offset converts the current fraction back to raw, adds the amount, and
                // then maps the result to a position before snapping.
                return mapping.roundValue(mapping.snap(mapping
                        .valueToPosition(mapping.fractionToRaw(fract) + amount * direction)));
            }
        }

        public boolean matchesValue(float value, BaseScale mapping) {
            float fract = mapping.valueToFraction(value);
            if (percent) {
                // The check compares the target's fraction with the same snapped, rounded position
                // that toDisplayValue would tween to.
                return MathUtil.approxEqual(fract, mapping.roundValue(mapping.snap(amount)));
            } else {
                return MathUtil.approxEqual(fract, mapping.roundValue(mapping
                        .snap(mapping.valueToPosition(amount))));
            }
        }
    }

    private static ValueSpec parseSpec(String text, float def) {
        ValueSpec rv = new ValueSpec();
        rv.percent = text.endsWith("%");
        // For example, "50%" gives percent with 0.5 and "250%" clamps to 1. The default also
        // passes through the division, so "%" alone gives 0.01 for onValue.
        rv.amount = parseFloatOr(text.replace("%", ""), def);
        if (rv.percent) {
            rv.amount = Math.min(1, Math.max(-1, rv.amount / 100));
        }
        return rv;
    }

    private static float parseFloatOr(String text, float def) {
        if (text == null || text.isEmpty()) {
            return def;
        }
        // A comma decimal separator is accepted, so "0,5" reads as 0.5.
        text = text.replace(',', '.');
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException nfe) {
            return def;
        }
    }

}
