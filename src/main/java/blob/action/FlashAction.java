/*
 * Makes the action blink while any enabled target in slot 0 is on. When such a target turns on,
 * the action subscribes to the shared session scheduler, whose onToggle callbacks flip enabled
 * (which isOn reports) and notify listeners on every tick. When no enabled target is on, it
 * unsubscribes and forces enabled back to false. Triggering toggles every target. onStart must run
 * before any flashing update, because timer is only assigned there.
 */
package blob.action;

import blob.session5.SessionManager;
import blob.control4.Control;
import blob.slots4.ActionSlot;
import blob.mixservice.ServiceContext;
import blob.timing.IntervalTimer;
import blob.timing.ToggleListener;

public final class FlashAction extends BaseAction implements ToggleListener {
    private IntervalTimer timer;

    private boolean flashing = false;

    private boolean enabled = false;

    public FlashAction(ServiceContext host) {
        super("flash", host);
        ActionSlot slot = new ActionSlot("main", "Action", 20, new int[] {1}, new int[] {3},
                false);
        slot.layers.owner = this;
        slots.add(slot);
    }

    @Override
    public void onStart() {
        timer = SessionManager.scheduler;
        // The base onStart runs only after every target has activated.
        prepareTargets()
                .then(x -> { super.onStart(); });
    }

    @Override
    protected String getActionName() {
        return "Flash";
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping after unsubscribing from the targets removes the scheduler listener and resets
        // enabled, so the action does not stay lit.
        setFlashing(false);
    }

    @Override
    public void onToggle(boolean enable) {
        this.enabled = enable;

        // Each scheduler tick reports a value change so displays follow the blink.
        notifyListeners(true, false, false, this, 1);
    }

    @Override
    public boolean applyTrigger(boolean onDown, Object sender) {
        // Press and release are handled alike, so each call toggles every target.
        toggle(sender);
        return false;
    }

    @Override
    public float getNormalizedValue() {
        return 0;
    }

    @Override
    public boolean isOn() {
        return enabled;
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
        updateFlashing();
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onActiveChanged(boolean running) {
        super.onActiveChanged(running);
        updateFlashing();
    }

    /**
     * Enabled targets are scanned in order, and the first one found on starts flashing. If none is
     * on, or the slot is empty, flashing stops.
     */
    private void updateFlashing() {
        for (Control control : slots.get(0).layers) {
            if (!control.isEnabled()) {
                continue;
            }

            if (control.isOn()) {
                setFlashing(true);
                return;
            }
        }

        setFlashing(false);
    }

    private void setFlashing(boolean needFlash) {
        // This guard keeps the scheduler listener from being added twice and skips redundant
        // notifications.
        if (flashing == needFlash) {
            return;
        }

        flashing = needFlash;
        if (needFlash) {
            timer.addListener(this);
            notifyListeners(true, true, false, this, 1);
        } else {
            timer.removeListener(this);
            enabled = false;
            notifyListeners(true, true, false, this, 1);
        }
    }
}
