/*
 * Binds a boolean control to a macro picked by UID, acting according to the stored mode.
 * readConfig fills macroUid and mode, and onStart uses them to find the macro in the registry. It
 * then wraps a mode-specific model in a BooleanControl, stores that in valueState and only then
 * calls super.onStart(). createResults offers the "mid" and "m" menu keys, the same keys
 * writeConfig and readConfig use.
 */
package blob.channel3;

import blob.bind.BoundValue;
import blob.binding4.BooleanControl;
import blob.menu.MenuNode;
import blob.devson.JsonObject;
import blob.macro.Macro;
import blob.macro.MacroRegistry;
import blob.model3.Model;
import blob.mixservice.ServiceContext;
import blob.settings3.ItemList;

/** A UI control that toggles or activates a macro. */
public final class MacroTrigger extends DelegatingControl {
    /** Trigger mode: 0 fire on/off, 1 fire on, 2 fire off, 3 enable/disable. */
    private int mode = 0;

    /** The macro this control targets. */
    private Macro trigger;

    /** UID of the target macro; used to look up {@link #trigger} at runtime. */
    private String macroUid;

    public MacroTrigger(ServiceContext s) {
        super("macros", s);
    }

    @Override
    public final String getDefaultLabel() {
        // trigger stays null until onStart finds a macro whose UID matches.
        if (trigger == null) {
            return "Trigger Macro";
        }

        return "Trigger " + trigger.name;
    }

    @Override
    public final void onStart() {
        MacroRegistry notifier = context.getNotifier();
        // Without a registry, onStart returns before super.onStart() and leaves valueState unset;
        // the same happens if no macro matches.
        if (notifier == null) {
            return;
        }

        for (Macro m : notifier.macros) {
            if (!m.getName().equals(macroUid)) {
                continue;
            }

            // The return at the end of this branch means only the first matching macro is bound.
            trigger = m;

            Model v;

            // In the three firing modes the getter always reads false and the written value is
            // ignored; in mode 0 a macro that is active becomes inactive, and vice versa.
            if (mode == 0) {
                v = new BoundValue<>(() -> false, (x) -> m.setActive(!m.active));
            } else if (mode == 1) {
                v = new BoundValue<>(() -> false, (x) -> m.setActive(true));
            } else if (mode == 2) {
                v = new BoundValue<>(() -> false, (x) -> m.setActive(false));
            } else {
                // Enable/Disable mode: bind directly to the macro's enabled state.
                v = m.enabled;
            }

            BooleanControl ctl = new BooleanControl(this);
            ctl.bind(v);
            valueState = ctl;
            super.onStart();
            return;
        }
    }

    @Override
    public final ItemList<MenuNode> createResults() {
        ItemList<MenuNode> list = super.createResults();

        MacroRegistry notifier = context.getNotifier();

        if (notifier != null) {
            MenuNode macros = MenuNode.create("Macros");
            // "mid" is the config key for macroUid, so the picked child's value becomes the target
            // UID.
            macros.key = "mid";

            for (Macro m : notifier.macros) {
                MenuNode c = MenuNode.create(m.name);
                c.value = m.getName();
                macros.add(c);
            }

            if (!macros.children.isEmpty()) {
                list.add(macros);
            }

            MenuNode modes = MenuNode.create("Mode");
            modes.key = "m";

            MenuNode m1 = MenuNode.create("Fire On/Off");
            // Values 0–3 select the branches in onStart; any other stored mode falls into the
            // enable/disable branch.
            m1.value = 0;
            modes.add(m1);

            MenuNode m2 = MenuNode.create("Fire On");
            m2.value = 1;
            modes.add(m2);

            MenuNode m3 = MenuNode.create("Fire Off");
            m3.value = 2;
            modes.add(m3);

            MenuNode m4 = MenuNode.create("Enable/Disable");
            m4.value = 3;
            modes.add(m4);

            list.add(modes);
        }

        return list;
    }

    @Override
    public final void writeConfig(JsonObject data) {
        data.putString("mid", this.macroUid);
        data.putInt("m", this.mode);
    }

    @Override
    public final void readConfig(JsonObject data, boolean forClone) {
        this.macroUid = data.getString("mid", "");
        // A missing "m" keeps the current mode, while a missing "mid" resets the UID to the empty
        // default.
        this.mode = data.getInt("m", this.mode);
    }
}
