/*
 * Provides the shared behaviour for actions that drive the controls held in their slot layers.
 * Label, value text and template expansion come from the first slot whose first layer holds a
 * control. prepareTargets subscribes to and activates every control in slot 0, and once all
 * activations resolve it recomputes the action's own active state. Layer add and remove events,
 * and onStop, keep those listener registrations in step. The action counts as active while any
 * enabled target in slot 0 is active. Subclasses must add at least one slot before prepareTargets,
 * onStop or an active-state update runs, since these index slots.get(0).
 */
package blob.action;

import blob.util2.Promise;
import blob.channel3.SlotControl;
import blob.control4.Control;
import blob.control4.ControlListener;
import blob.slots4.LayerListener;
import blob.slots4.ActionSlot;
import blob.mixservice.ServiceContext;

import java.util.List;

public abstract class BaseAction extends SlotControl implements ControlListener, LayerListener {
    protected BaseAction(String id, ServiceContext host) {
        super(id, host);
    }

    @Override
    public String getTitle() {
        return getActionName();
    }

    protected abstract String getActionName();

    @Override
    public final String getCategory() {
        return getActionName();
    }

    @Override
    public String getDefaultLabel() {
        // Slots are scanned in order, and the first one with a non-null first layer supplies the
        // label. With no slots, or none holding a control, the action name is used.
        for (ActionSlot s : slots) {
            Control target = s.layers.getFirst();
            if (target != null) {
                return target.getLabel();
            }
        }

        return getActionName();
    }

    @Override
    public String getValueText() {
        for (ActionSlot s : slots) {
            Control target = s.layers.getFirst();
            if (target != null) {
                return target.getValueText();
            }
        }

        return "";

    }

    @Override
    public String expandTemplate(
            String text) {
        for (ActionSlot s : slots) {
            Control target = s.layers.getFirst();
            if (target != null) {
                return target.expandTemplate(text);
            }
        }
        return "";

    }

    protected final Promise<List<Void>> prepareTargets() {
        Promise.Builder<Void> pb = new Promise.Builder<>();
        // Only slot 0 is subscribed. Registering this action as listener is what routes each
        // target's active changes into onActiveChanged.
        for (Control control : slots.get(0).layers) {
            control.addListener(this);
            Promise<Void> activePromise = control.activate();
            pb.add(activePromise);
        }

        // Once every activation promise resolves, active state is recomputed a single time. The
        // false argument is ignored by the base onActiveChanged.
        return pb.build().then(r -> {
            onActiveChanged(false);
        });
    }

    @Override
    public void onStop() {
        for (Control control : slots.get(0).layers) {
            control.removeListener(this);
        }

        super.onStop();
    }

    @Override
    public final void onLayerAdded(Control control) {
        // Layers added while the action is inactive are not subscribed here; prepareTargets picks
        // them up when it runs.
        if (!active) {
            return;
        }

        control.addListener(this);
        control.activate();
    }

    @Override
    public final void onLayerRemoved(Control control) {
        control.removeListener(this);
    }

    @Override
    public void onActiveChanged(boolean running) {
        // The running flag is ignored and the state is rebuilt from all targets, so one target
        // stopping does not clear the action while another enabled target is still active.
        setActive(anyTargetActive());
    }

    private boolean anyTargetActive() {
        boolean running = false;
        for (Control control : slots.get(0).layers) {
            // Disabled controls never count, even if active. An empty slot gives false.
            if (control.isEnabled()) {
                running |= control.active;
            }
        }

        return running;
    }

}
