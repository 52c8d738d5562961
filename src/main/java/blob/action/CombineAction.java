/*
 * Groups several controls behind one action that has a single "main" slot. Triggers, toggles,
 * steps and normalized values are forwarded to the slot's layer list as a whole, while label,
 * value text, template and preset are read from its first target. targets is the same list object
 * as slot 0's layers, so BaseAction and these overrides see identical contents. Starting only
 * subscribes to and activates the targets.
 */
package blob.action;

import blob.slots4.ActionSlot;
import blob.slots4.LayerList;
import blob.mixer31.MixerColor;
import blob.mixservice.ServiceContext;
import blob.model3.Model;

public final class CombineAction extends BaseAction {
    private final LayerList<blob.control4.Control> targets;

    public CombineAction(ServiceContext host) {
        super("comb", host);
        ActionSlot slot = new ActionSlot("main", "Action", 100, new int[] {1}, new int[] {3},
                false);
        slot.layers.owner = this;
        slots.add(slot);
        // Aliases slot.layers, so layers added to the slot later are visible through targets.
        targets = slot.layers;
    }

    @Override
    public String expandTemplate(
            String text) {
        // With no targets, the lookup falls back to the base scan over all slots.
        if (targets.isEmpty()) {
            return super.expandTemplate(text);
        }

        return targets.get(0).expandTemplate(text);
    }

    @Override
    protected String getActionName() {
        return "Combine";
    }

    @Override
    public String getTitle() {
        return "Combine";
    }

    @Override
    public String getDefaultLabel() {
        // Unlike the base version, an empty target list yields an empty label rather than the
        // action name.
        if (targets.isEmpty()) {
            return "";
        }

        return targets.get(0).getLabel();
    }

    @Override
    public String getValueText() {
        if (targets.isEmpty()) {
            return "";
        }

        return targets.get(0).getValueText();
    }

    @Override
    public void onStart() {
        prepareTargets();
    }

    @Override
    public boolean applyTrigger(boolean onDown, Object sender) {
        // The layer list decides how the trigger spreads across targets and what is returned.
        return targets.trigger(onDown, sender);
    }

    @Override
    public Model<MixerColor> getPreset() {
        if (targets.isEmpty()) {
            return super.getPreset();
        }

        return targets.get(0).getPreset();
    }

    @Override
    public float getNormalizedValue() {
        return targets.getNormalizedValue();
    }

    @Override
    public boolean isOn() {
        return targets.isOn();
    }

    @Override
    public void toggle(Object sender) {
        targets.toggle(sender);
    }

    @Override
    public void step(int stepHint) {
        targets.step(stepHint);
    }

    @Override
    public void applyNormalized(float value, Object sender) {
        targets.applyNormalized(value, sender);
    }

    @Override
    public void notifyValue(Object sender, int what, boolean now) {
        // Any report from a target is rebroadcast as a value change, with the sender and code
        // passed through unchanged.
        notifyListeners(true, false, now, sender, what);
    }

    @Override
    public void refresh() {
        notifyListeners(false, true, false, this, 0);
    }
}
