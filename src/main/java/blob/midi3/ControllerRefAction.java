/*
 * Points at one controller on a MIDI device and exposes it as its attachment, label and value
 * text, without acting on triggers or values itself. onStart subscribes to the MIDI manager's
 * device list, and startIfEnabled then resolves the device and subscribes to that device's host.
 * refreshController resolves the controller and notifies listeners whenever the reference changes.
 * Both the device and the controller are found by stored index while that index is >= 0, otherwise
 * by uid. Device removal reruns this resolution, controller add and remove events refresh the
 * reference, and onStop drops both subscriptions. Config writes only the uids.
 */
package blob.midi3;

import blob.settings3.ItemList;
import blob.common.Pair;
import blob.control3.Control;
import blob.controllers.ControllerListener;
import blob.controllers.MidiManager;
import blob.controllers.SlotListener;
import blob.menu.MenuNode;
import blob.device.MidiDevice2;
import blob.devson.JsonObject;
import blob.mixservice.ServiceContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ControllerRefAction extends blob.control4.Control
        implements ControllerListener, SlotListener {

    public String midiDeviceUid;

    public String controllerUid;

    /** Index based lookup, used instead of controllerUid while >= 0. */
    @Deprecated
    private int controllerIdx = -1;

    /** Index based lookup, used instead of midiDeviceUid while >= 0. */
    @Deprecated
    private int midiDeviceIndex = -1;

    /**
     * Set in onStart. If the context has no MIDI manager it stays null and nothing else starts.
     */
    MidiManager midiManager;

    MidiDevice2 midiDevice;

    Control controllerRef;

    public ControllerRefAction(ServiceContext ctx) {
        super(null, ctx);
    }

    @Override
    public void onUpdate() {
        // Each update moves the index lookup on by one; from the initial -1, the first call
        // switches refreshController to index 0.
        controllerIdx++;
    }

    @Override
    public float getNormalizedValue() {
        return 0;
    }

    @Override
    public boolean isOn() {
        return false;
    }

    @Override
    public void toggle(Object sender) {
    }

    @Override
    public void step(int dir) {
    }

    @Override
    public void applyNormalized(float value, Object sender) {
    }

    @Override
    public Object getAttachment() {
        return controllerRef;
    }

    @Override
    public String getDefaultLabel() {
        if (controllerRef == null) {
            return "Ref action";
        }
        return "Ref to " + controllerRef.name;
    }

    @Override
    public String getValueText() {
        if (controllerRef == null) {
            return "";
        }
        return controllerRef.name;
    }

    @Override
    public String getVarName() {
        return "Controller";
    }

    @Override
    public void onStop() {
        // Null checks are needed because onStart may return before a manager or device was found.
        if (midiManager != null) {
            midiManager.removeDeviceListener(this);
        }

        if (midiDevice != null) {
            midiDevice.host.removeListener(this);
        }

        super.onStop();
    }

    @Override
    public void onStart() {
        midiManager = context.getMidi();
        if (midiManager == null) {
            return;
        }

        // Device resolution waits until the device listener registration has resolved.
        midiManager
                .addDeviceListener(this)
                .then((Void r) -> startIfEnabled());
    }

    private void startIfEnabled() {
        // The listener on any previously resolved device is removed first, so repeated calls such
        // as from onSlotRemoved leave only one host subscription.
        if (midiDevice != null) {
            midiDevice.host.removeListener(this);
        }

        if (midiDeviceIndex >= 0) {
            List<MidiDevice2> devices = midiManager.devices;
            // An index beyond the device count returns without changing the device or the
            // reference.
            if (midiDeviceIndex < 0 || midiDeviceIndex >= devices.size()) {
                return;
            }
            midiDevice = devices.get(midiDeviceIndex);
            // Resolving by index records the device's uid, so writeConfig persists a uid.
            midiDeviceUid = midiDevice.deviceId;
        } else {
            midiDevice = midiManager.findDeviceByName(midiDeviceUid);
        }

        if (midiDevice == null) {
            // If the device is missing, the reference is cleared, with a notification only if one
            // was set.
            if (controllerRef != null) {
                controllerRef = null;
                notifyListeners(true, true, false, this, 0);
            }

            return;
        }

        midiDevice.host.addListener(this)
                .then(r -> {
                    refreshController();

                    // The action becomes active only after the host subscription resolves and the
                    // controller has been looked up.
                    setActive(true);
                });
    }

    private void refreshController() {
        Control newRef;
        if (controllerIdx >= 0) {
            List<Control> controls = midiDevice.host.controllers;
            // An index beyond the controller count leaves the reference unchanged.
            if (controllerIdx < 0 || controllerIdx >= controls.size()) {
                return;
            }
            newRef = controls.get(controllerIdx);
            controllerUid = newRef.getUid();
        } else {
            newRef = midiDevice.host.lookup(controllerUid);
        }

        // Listeners are notified only when the referenced object changes; if the lookup gives
        // null, the reference becomes null.
        if (newRef != controllerRef) {
            controllerRef = newRef;
            notifyListeners(true, true, false, this, 0);
        }
    }

    @Override
    public boolean applyTrigger(boolean onDown, Object sender) {
        return false;
    }

    /**
     * Builds a menu whose root is keyed "midiDeviceUid", with one child per device valued by
     * device id and keyed "controllerUid". Each device node holds its controllers sorted by name,
     * ignoring case. The returned pairs follow the same order, and the copied lists keep the sort
     * from reordering the device's own list.
     */
    public static List<Pair<Control, MenuNode>> buildControllerOptions(
            MidiManager mm,
            ItemList<MenuNode> dst) {
        List<Pair<Control, MenuNode>> rv = new ArrayList<>();
        MenuNode res = MenuNode.create("Midi controller action");
        res.key = "midiDeviceUid";
        res = res.setHelp("midiCtrlRefActCtrl.help");
        res.counter = 4;

        List<MidiDevice2> devices = new ArrayList<>(mm.devices);
        for (MidiDevice2 device : devices) {
            MenuNode deviceNode = MenuNode.create(device.name);
            deviceNode.value = device.deviceId;
            deviceNode.key = "controllerUid";

            ArrayList<Control> controls = new ArrayList<>(device.host.controllers);

            Collections.sort(controls, (a, b) -> a.name.compareToIgnoreCase(b.name));

            for (Control ctrl : controls) {
                MenuNode ctrlNode = MenuNode.create(ctrl.name);
                ctrlNode.value = ctrl.getUid();

                rv.add(new Pair<>(ctrl, ctrlNode));
                deviceNode.add(ctrlNode);
            }

            res.add(deviceNode);
        }

        dst.add(res);

        return rv;
    }

    @Override
    public void readConfig(JsonObject obj, boolean ignoreSize) {
        // controllerUid resets to null when absent, while the other fields keep their current
        // values. The indexes are read from "controllerIdx" and "midiDevice" but never written
        // back.
        controllerUid = obj.getString("controllerUid", (String) null);
        controllerIdx = obj.getInt("controllerIdx", controllerIdx);
        midiDeviceIndex = obj.getInt("midiDevice", midiDeviceIndex);
        midiDeviceUid = obj.getString("midiDeviceUid", midiDeviceUid);
    }

    @Override
    public void writeConfig(JsonObject obj) {
        obj.putString("controllerUid", controllerUid);
        obj.putString("midiDeviceUid", midiDeviceUid);
    }

    @Override
    public void onSlotAdded(MidiDevice2 midiDevice) {
    }

    @Override
    public void onSlotRemoved(MidiDevice2 midiDevice) {
        startIfEnabled();
    }

    @Override
    public void onControllerAdded(Control control) {
        // A newly added controller only matters while no reference is resolved.
        if (controllerRef == null) {
            refreshController();
        }
    }

    @Override
    public void onControllerRemoved(Control control) {
        // Any non-null removal triggers a fresh lookup, which may clear the reference.
        if (control != null) {
            refreshController();
        }
    }

    @Override
    public void onControllerChanged(Control control) {
    }

}
